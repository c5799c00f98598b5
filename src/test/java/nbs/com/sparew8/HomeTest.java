/*
 * Drives Activity_Home under Robolectric against the API server that AppTest starts. It checks
 * that the cities, shipping units and terms load, that the tiles and drawer rows start the
 * expected screens, and that a failed cities request keeps the built-in terms and shows a dialog.
 * The tests share static state with the app: Activity_Home's lists, its TermOfUse, and the
 * Constants.cities URL. Before each test the terms are reset and home() empties both lists, and
 * after it the cities URL is put back, so no test sees another test's results.
 */
package nbs.com.sparew8;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import nbs.com.sparew8.Screens.EditProfile.Activity_EditProfile;
import nbs.com.sparew8.Screens.Login.Activity_Contactus;
import nbs.com.sparew8.Screens.Login.Activity_Faqs;
import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.Screens.Receiver.Activity.Activity_Receiver;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: Home, its lookups, its tiles and its drawer. */
public class HomeTest extends AppTest {

    /**
     * TermOfUse is set to this before each test, so a different value means the terms reply was
     * applied and an unchanged value means it was not.
     */
    private static final String BUILT_IN_TERMS = "I have verified all contents abide by local and international laws"
            + " and are not broken/hazardous/contraband items";
    /**
     * JUnit makes a new instance for each test, so this holds the URL as it was before the test
     * changed it, and restore() writes it back.
     */
    private final String cities = Constants.cities;

    @Before
    public void builtInTerms() {
        Activity_Home.TermOfUse = BUILT_IN_TERMS;
    }

    @After
    public void restore() {
        Constants.cities = cities;
    }

    /**
     * The static lists are emptied first so the non-empty checks below pass only on data this
     * activity fetched; setup() then takes the activity through create, start and resume.
     */
    private static ActivityController<Activity_Home> home() {
        Activity_Home.ArrayOfCities = new ArrayList<>();
        Activity_Home.ArrayOfShipUnits = new ArrayList<>();
        return Robolectric.buildActivity(Activity_Home.class).setup();
    }

    /**
     * Opens the drawer without animation, then measures and lays out the layout at a fixed 1080 by
     * 1920. This makes the drawer's children, including the rows of its list, exist so they can be
     * found and clicked.
     */
    static View drawer(Activity_Home home) {
        DrawerLayout layout = home.findViewById(R.id.my_drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        return home.findViewById(R.id.container);
    }

    @Test
    public void homeLoadsItsListsAndItsTilesOpenTheThreeFlows() {
        Activity_Home home = home().get();
        waitFor(() -> !Activity_Home.ArrayOfCities.isEmpty() && !Activity_Home.ArrayOfShipUnits.isEmpty()
                && !Activity_Home.TermOfUse.equals(BUILT_IN_TERMS));
        settle();
        assertTrue(Activity_Home.ArrayOfCities.get(0).getName().length() > 0);

        home.findViewById(R.id.sender).performClick();
        home.findViewById(R.id.traveler).performClick();
        home.findViewById(R.id.receiver).performClick();
        // started() returns the intents in the order they were started, so this list follows the
        // click order of the three tiles.
        assertEquals(Arrays.asList(Activity_Sender.class.getName(), Activity_Traveler.class.getName(),
                Activity_Receiver.class.getName()), started(home));
    }

    @Test
    public void failedCitiesLeaveTheBuiltInTerms() throws Exception {
        // Only the cities request points at a path the server does not serve, so shipping units
        // still arrive, and the wait below relies on them.
        Constants.cities = Constants.APIBaseURL + "api/Cities/Missing";
        Activity_Home home = home().get();
        waitFor(() -> !Activity_Home.ArrayOfShipUnits.isEmpty());
        settle();
        assertTrue(Activity_Home.ArrayOfCities.isEmpty());
        assertEquals(BUILT_IN_TERMS, Activity_Home.TermOfUse);
        assertTrue(dialogText().length() > 0);

        int closed;
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening there. The next request therefore fails to connect instead of getting
        // an error reply.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Constants.cities = "http://127.0.0.1:" + closed + "/api/Cities/GetAll";
        home();
        settle();
        assertTrue(Activity_Home.ArrayOfCities.isEmpty());
        assertTrue(dialogText().length() > 0);
    }

    @Test
    public void guestDrawerOpensLoginSignUpContactAndFaq() {
        Activity_Home home = home().get();
        settle();
        View drawer = drawer(home);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.GuestUserLayout).getVisibility());
        assertEquals(0, ((RecyclerView) drawer.findViewById(R.id.list)).getAdapter().getItemCount());
        for (int id : new int[]{R.id.login, R.id.signup, R.id.contactus, R.id.faq}) drawer.findViewById(id).performClick();
        assertEquals(Arrays.asList(Activity_Login.class.getName(), Activity_Register.class.getName(),
                Activity_Contactus.class.getName(), Activity_Faqs.class.getName()), started(home));
    }

    @Test
    public void userDrawerOpensItsRowsAndLogsOut() {
        ActivityController<Activity_Home> controller = home();
        Activity_Home home = controller.get();
        settle();
        // The user signs in after Home is already up, and pausing then resuming it is what lets
        // the drawer below show the signed-in state.
        signIn("10040001", "Omar Said");
        controller.pause().resume();
        View drawer = drawer(home);
        assertEquals(View.GONE, drawer.findViewById(R.id.GuestUserLayout).getVisibility());
        assertEquals("Omar Said", ((TextView) drawer.findViewById(R.id.profileName)).getText().toString());

        RecyclerView list = drawer.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getItemCount());
        // Five rows are tapped but only four app screens are expected, because started() drops
        // intents that have no component.
        for (int row : new int[]{0, 1, 2, 3, 4}) list.getChildAt(row).performClick();
        assertEquals(Arrays.asList(Activity_EditProfile.class.getName(), Activity_Orders.class.getName(),
                Activity_Contactus.class.getName(), Activity_Faqs.class.getName()), started(home));

        // The sixth row logs out: the saved login is cleared, and Home starts a new Home and
        // finishes.
        list.getChildAt(5).performClick();
        assertFalse(PrefManager.isLoggedUser(home));
        assertTrue(home.isFinishing());
        assertEquals(Arrays.asList(Activity_Home.class.getName()), started(home));
    }
}
