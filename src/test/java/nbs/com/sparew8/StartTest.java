/*
 * Robolectric tests of the app start through Activity_Splash. On a first run the splash waits,
 * then opens Landing, whose four slides end in Home and clear the first-run flag, so a later start
 * goes straight to Home. The second test seeds a saved login in the preferences and checks that
 * Splash restores it into the UserDTO singleton, and that a logged-in flag with no stored user is
 * cleared.
 */
package nbs.com.sparew8;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import nbs.com.sparew8.Screens.Splash.Activity_Landing;
import nbs.com.sparew8.Screens.Splash.Activity_Splash;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.utils.PrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start, through the launcher activity. */
public class StartTest extends AppTest {

    /**
     * The application context, used by PrefManager and for direct edits of the preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunPlaysTheIntroWhoseLastSlideOpensHome() {
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertPictureLoads(splash.findViewById(R.id.spbk));
        // Nothing is started while the splash delay runs.
        assertNull(nextStarted(splash));
        // idleFor moves the main looper clock ten seconds ahead, which fires the delayed start of
        // Landing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Activity_Landing.class.getName(), nextStarted(splash).getComponent().getClassName());

        Activity_Landing landing = Robolectric.buildActivity(Activity_Landing.class).setup().get();
        // Each slide's next button moves the pager on by one; the next button on the fourth slide
        // opens Home instead.
        for (int slide = 0; slide < 4; slide++) {
            assertEquals(slide, landing.getPager().getCurrentItem());
            Fragment shown = landing.getSlides().get(slide);
            shown.getView().findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity_Home.class.getName(), nextStarted(landing).getComponent().getClassName());
        assertTrue(landing.isFinishing());
        assertFalse(PrefManager.isFirstTime(context));

        Activity again = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // With the first-run flag cleared, Splash opens Home directly.
        assertEquals(Activity_Home.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void savedLoginIsRestoredAndAFlagWithoutUserIsCleared() {
        PrefManager.setFirstTime(context);
        // Stores the user JSON with a logged-in value of 1, which Splash parses into UserDTO.
        PrefManager.setIsLoggedIn(context, "{\"DisplayName\":\"Mona Adel\",\"token\":\"bearer t1\"}", 1);
        Robolectric.buildActivity(Activity_Splash.class).setup();
        assertEquals("Mona Adel", UserDTO.getInstance().getDisplayName());
        assertEquals("bearer t1", UserDTO.getInstance().getToken());

        // The "user" entry is removed but "logedin" stays 1; commit writes synchronously, so the
        // next Splash sees that state.
        context.getSharedPreferences("Secure", Context.MODE_PRIVATE).edit().remove("user").putInt("logedin", 1).commit();
        Robolectric.buildActivity(Activity_Splash.class).setup();
        assertFalse(PrefManager.isLoggedUser(context));
    }
}
