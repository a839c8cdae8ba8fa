/*
 * Plugs the Google sign-in into ExternalOAuthStrategy. createRequest builds a GoogleAuthRequest
 * from the provider's params for the account type, and onCommandResult hands its answer to the
 * shared RequestHandler. buildAuthBundle instead gives LoginActivity an intent with every OAuth
 * parameter, for a flow that runs on screen. Authenticator creates one strategy per sign-in, with
 * the provider it picked.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleAuthRequest;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleAuthStrategy")
class GoogleAuthStrategy extends ExternalOAuthStrategy {

    private static final Log log = Log.getLog(GoogleAuthStrategy.class);

    public GoogleAuthStrategy(Authenticator.Config config, OauthParamsProvider provider) {
        super(config, provider);
    }

    @Override
    protected MailboxCommand<?, ?> createRequest(AuthAccount account, Context context, String token, Bundle extra) {
        // The provider is the one Authenticator chose by account type, and that type is passed in
        // again here.
        OauthParams params = getProvider().getOauthParams(account.accountType, context);
        return AuthCommands.createGoogleRequest(context, createRequestParams(context, extra), token, params, extra);
    }

    @NonNull
    @Override
    public Bundle buildAuthBundle(Context context, AuthAccount fullLogin) {
        // The intent carries the login and every OAuth parameter, so the sign-in screen can run
        // the Google flow using only the intent.
        OauthParams params = getProvider().getOauthParams(fullLogin.accountType, context);
        Bundle result = new Bundle();
        // LoginActivity finds the KEY_INTENT result, starts this intent and reports the attempt as
        // cancelled.
        result.putParcelable(AccountManager.KEY_INTENT,
                Authenticator.createIntent(context.getPackageName())
                        .putExtra(AccountManager.KEY_ACCOUNT_NAME, fullLogin.login)
                        .putExtra("login_extra_google_refresh_token", buildOAuthParams(fullLogin, params, context)));
        return result;
    }

    /**
     * Sent under login_extra_google_refresh_token, which LoginActivity.onCreate reads and sets as
     * LoginScreenFragment's arguments.
     */
    private Bundle buildOAuthParams(AuthAccount account, OauthParams params, Context context) {
        Bundle bundle = new Bundle();
        // These keys must match the ones the login screen reads. "oauth2_login_hint" is the one
        // BaseAuthFragment.getLoginHint reads.
        bundle.putString("oauth2_login_hint", account.login);
        bundle.putString("oauth2_account_type", account.accountType);
        // Client id, secret, redirect uri, both endpoints and scope are copied from OauthParams
        // field by field, so a field added there is not carried unless it is also added here.
        bundle.putString("oauth2_client_id", params.getClientId());
        bundle.putString("oauth2_secret_id", params.getSecretId());
        bundle.putString("oauth2_redirect_uri", params.getRedirectUri());
        bundle.putString("oauth2_auth_url", params.getAuthUrl());
        bundle.putString("oauth2_token_url", params.getTokenUrl());
        bundle.putString("oauth2_scope", params.getScope());
        // The choice of native sign-in is made once, at the moment this bundle is built.
        bundle.putBoolean("use_native", NativeSignInChecker.isNativeSignInAvailable(context));
        return bundle;
    }

    @Override
    public void onCommandResult(MailboxCommand<?, ?> command, Bundle result) {
        // Only a GoogleAuthRequest may reach this method. Any other command throws
        // ClassCastException.
        requestHandler.handleRequest((GoogleAuthRequest) command, result);
    }

    /**
     * Told of the security token pairs of sent, moved and bounced messages.
     */
    public interface FormFieldsCallback {
        void onSent(String tk, String sk);

        void onMoved(String tk, String sk);

        void onBounced(String tk, String sk);
    }
}
