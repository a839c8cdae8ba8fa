/*
 * Constant aliases for string resource ids, so code can refer to these strings through one holder
 * class; the private constructor keeps the class from being instantiated.
 */
package ru.pelraro.res.values;

import com.my.mail.R;

public final class StringIds {
    public static final int authErrorDefault = R.string.auth_error_default;
    public static final int authProgressMessage = R.string.auth_progress_message;
    public static final int authFailedMessage = R.string.auth_failed_message;
    public static final int oauthErrorMessage = R.string.oauth_error_message;
    public static final int goauthPrimaryRes = R.string.goauth_host;
    public static final int goauthSecondaryRes = R.string.request_sign_key;

    private StringIds() {
    }
}
