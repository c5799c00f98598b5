/*
 * Fixed addresses for authentication, profile, push-token registration and a sync gateway, all
 * rooted at SERVERURL. Unlike the fields in Constants, these are compile-time constants, so their
 * values are fixed at build time and inlined where they are used.
 */
package nbs.com.sparew8.others.utils;

public class Urls {
    public static final String SERVERURL = "https://203.0.113.10/";
    public static final String SYNC_URL = "https://203.0.113.10:4986/app-syncgw/";
    public static final String LOGIN_URL = SERVERURL +"api/auth/login";
    public static final String SIGN_UP_URL = SERVERURL + "api/auth/register";
    public static final String UPDATE_PROFILE = SERVERURL + "api/users/profile";
    public static final String CHANGE_PASSWORD = SERVERURL + "api/auth/change-password";
    public static final String REGISTER_FCM = SERVERURL + "api/auth/register-push-token";
    public static final String RESEND_ACTIVATION_URL = SERVERURL + "api/auth/resend-activation";
    public static final String RESET_PASSWORD_URL = SERVERURL + "api/auth/forgot-password";
}
