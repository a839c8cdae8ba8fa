/*
 * Tests the account authenticator and its OAuth strategies against the stub server. A missing
 * token yields a sign-in intent, a seeded token yields an account and session, and a refused token
 * or a stopped server yields errors. The code flow trades a provider token for client tokens. The
 * stub records each request as "METHOD /path", so tests also check which calls were made. The
 * providers from AuthStrategyFactory and the token-pair broadcasts are checked without the
 * network.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.OauthParams;
import ru.pelraro.WithStubServer;
import ru.pelraro.mailbox.cmd.CommandExecutors;
import ru.pelraro.mailbox.cmd.CommandObservable;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.FoldersLogoutCommand;
import ru.pelraro.mailbox.content.MailboxContext;

@RunWith(RobolectricTestRunner.class)
public class AuthStrategiesTest extends WithStubServer {

    private static final String LOGIN = "user@example.com";

    private final Context context = RuntimeEnvironment.getApplication();
    private final AuthStrategyFactory factory = new AuthStrategyFactory();

    private Bundle options(String token) {
        Bundle options = new Bundle();
        options.putString("login_extra_access_token", token);
        return options;
    }

    /**
     * Runs the Authenticator synchronously on the default executor, with the account name and type
     * as its data and the token as the only option; a null token means no access token at all.
     */
    private Bundle authenticate(String type, String token) {
        Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN);
        data.putString("mailru_accountType", type);
        Authenticator.Config config = new Authenticator.Config(factory, new CommandObservable<>());
        return new Authenticator(context, config, data, options(token)).executeSync(CommandExecutors.getDefault());
    }

    @Test
    public void withoutTokenGivesTheSignInScreenWithEveryOauthParam() {
        // The preference is turned on so the test can show below that it is overridden; commit
        // writes it synchronously before authenticate runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("use_native_signin_pref", true).commit();
        Intent intent = authenticate("OAUTH", null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LOGIN, intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        Bundle params = intent.getBundleExtra("login_extra_google_refresh_token");
        OauthParams mail = new MailOauthParamsProvider().getOauthParams("OAUTH", context);
        // The expected values pair up by index with keys, and each is read back as "oauth2_" plus
        // its key; for example "oauth2_client_id" must equal the mail provider's client id.
        List<String> expected = Arrays.asList(LOGIN, "OAUTH", mail.getClientId(), mail.getSecretId(), mail.getRedirectUri(),
                mail.getAuthUrl(), mail.getTokenUrl(), mail.getScope());
        List<String> keys = Arrays.asList("login_hint", "account_type", "client_id", "secret_id", "redirect_uri", "auth_url", "token_url", "scope");
        for (int i = 0; i < keys.size(); i++) {
            assertEquals(expected.get(i), params.getString("oauth2_" + keys.get(i)));
        }
        // Play services are not available here, so the stored preference is not followed.
        assertFalse(params.getBoolean("use_native", true));

        Intent outlook = authenticate("OUTLOOK_OAUTH", null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(new OutlookOauthParamsProvider().getOauthParams("OUTLOOK_OAUTH", context).getClientId(),
                outlook.getBundleExtra("login_extra_google_refresh_token").getString("oauth2_client_id"));
        // No request reached the stub, so without a token the result is built locally.
        assertTrue(stub.requests().isEmpty());
    }

    @Test
    public void seededTokenGivesAccountSessionAndToken() {
        stub.seedToken("token-1", LOGIN);
        Bundle result = authenticate("OAUTH", "token-1");
        assertEquals(LOGIN, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("token-1", result.getString("login_extra_access_token"));
        // The returned auth token serves as the session, and a logout command that gets OK back
        // shows that the stub accepts it.
        MailboxContext mailbox = new MailboxContext(LOGIN, result.getString(AccountManager.KEY_AUTHTOKEN));
        assertTrue(new FoldersLogoutCommand(context, new FoldersLogoutCommand.Params(mailbox))
                .executeSync(CommandExecutors.getDefault()) instanceof CommandStatus.OK);
    }

    @Test
    public void refusedTokenOrNoServer() {
        Bundle refused = authenticate("OAUTH", "unknown");
        // A token the stub was not seeded with is reported in the result bundle rather than
        // thrown.
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, refused.getInt(AccountManager.KEY_ERROR_CODE));
        assertEquals("invalid access token", refused.getString(AccountManager.KEY_ERROR_MESSAGE));

        stub.stop();
        // Setting stub to null stops the @After hook from stopping it again.
        stub = null;
        GoogleAuthStrategy strategy = new GoogleAuthStrategy(new Authenticator.Config(factory, new CommandObservable<>()),
                factory.getMailProvider());
        // With no server listening, the strategy throws NetworkErrorException instead of returning
        // an error bundle.
        assertThrows(NetworkErrorException.class,
                () -> strategy.authenticate(context, new AuthAccount(LOGIN, "OAUTH"), options("token-1")));
    }

    @Test
    public void codeFlowTradesTheTokenForTheClientsTokens() throws Exception {
        stub.seedToken("provider-token", LOGIN);
        GoogleO2AuthStrategy strategy = new GoogleO2AuthStrategy(factory.getMailProvider());
        ClientApp cloud = new ClientApp(factory.getCloudProvider());
        // The ClientApp built on the cloud provider is the client that receives the exchanged
        // tokens.
        Bundle result = strategy.authenticate(context, new AuthAccount(LOGIN, "OAUTH"), "provider-token", cloud);
        assertEquals(LOGIN, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(result.getString("login_extra_refresh_token"));
        assertNotEquals("provider-token", result.getString("login_extra_access_token"));
        // The order is fixed: the provider token goes to /goauth first, then to the token
        // endpoint.
        assertEquals(Arrays.asList("POST /goauth", "POST /oauth2/token"), stub.requests());

        Bundle refused = strategy.authenticate(context, new AuthAccount(LOGIN, "OAUTH"), "unknown", cloud);
        assertEquals(22, refused.getInt(AccountManager.KEY_ERROR_CODE));
        assertEquals(context.getString(R.string.oauth_error_message), refused.getString(AccountManager.KEY_ERROR_MESSAGE));
        // The refused attempt adds only one request to the earlier two, giving 3.
        assertEquals(3, stub.requests().size());
    }

    @Test
    public void eachProviderIsNewWithItsOwnParams() {
        List<Supplier<OauthParamsProvider>> getters = Arrays.asList(factory::getMailProvider, factory::getCloudProvider,
                factory::getCloudTestProvider, factory::getMyComProvider, factory::getMailRuProvider,
                factory::getOutlookProvider, factory::getOutlookTestProvider);
        Set<String> clients = new HashSet<>();
        for (Supplier<OauthParamsProvider> getter : getters) {
            // Two calls give two different objects, so the factory does not reuse providers; the
            // set then shows seven distinct client ids for the seven getters.
            assertNotSame(getter.get(), getter.get());
            clients.add(getter.get().getOauthParams("OAUTH", context).getClientId());
        }
        assertEquals(getters.size(), clients.size());
        // LoginActivityTest expects the same outlook client id in its sign-in intent.
        assertEquals("com.my.mail.cloud", factory.getCloudProvider().getOauthParams("OAUTH", context).getClientId());
        assertEquals("com.my.mail.outlook", factory.getOutlookProvider().getOauthParams("OAUTH", context).getClientId());
    }

    @Test
    public void tokenPairsAreBroadcastWithTheirAction() {
        Account account = new Account(LOGIN, "com.my.mail");
        DefaultTokenPairListener listener = new DefaultTokenPairListener(new BroadcastTokenPairSink(context), account);
        // Each callback sends one broadcast, in call order, so broadcast i matches the i-th action
        // and carries "t(i+1)" and "s(i+1)".
        listener.onSent("t1", "s1");
        listener.onMoved("t2", "s2");
        listener.onBounced("t3", "s3");
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        List<String> actions = Arrays.asList("ru.pelraro.security.sent", "ru.pelraro.security.move", "ru.pelraro.security.bounce");
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(actions.get(i), sent.get(i).getAction());
            assertEquals(account, sent.get(i).getParcelableExtra("account"));
            assertEquals("t" + (i + 1), sent.get(i).getStringExtra("tk"));
            assertEquals("s" + (i + 1), sent.get(i).getStringExtra("sk"));
        }
    }
}
