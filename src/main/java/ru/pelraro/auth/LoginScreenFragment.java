/*
 * Builds the login form and passes sign-in requests to BaseAuthFragment.authenticate, either from
 * the intent on first creation or when the button is tapped.
 */
package ru.pelraro.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.my.mail.R;

/**
 * The sign-in screen: a login field that holds the hint and a button that signs in with OAuth.
 * An intent that names an OAuth account type starts signing in at once.
 */
public class LoginScreenFragment extends BaseAuthFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so a recreated screen does not sign in a second
        // time.
        if (savedInstanceState == null) {
            authenticateFromIntent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_screen, container, false);
        final EditText login = (EditText) view.findViewById(R.id.login);
        login.setText(getLoginHint());
        focusAndShowKeyboard(login);
        view.findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always signs in as OAUTH, so Authenticator picks the mail provider. The
                // second argument is passed as null.
                authenticate(login.getText().toString(), null, Authenticator.Type.OAUTH);
            }
        });
        return view;
    }
}
