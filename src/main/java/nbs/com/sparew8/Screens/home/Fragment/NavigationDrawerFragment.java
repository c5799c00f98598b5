/*
 * Builds the navigation drawer's content and decides, on every resume, whether to show the
 * logged-in header with photo and name or the guest panel with login, sign-up, contact and FAQ
 * buttons. The host activity must implement the adapter's click listener. onAttach stores that
 * listener, onResume hands it to a freshly built MenuSimpleAdapter, and onDetach clears it.
 * onCreateView must run before onResume, because onResume looks up every child through the
 * inflated root kept in view. The menu rows come from getOptions, which yields entries only for a
 * logged-in user.
 */
package nbs.com.sparew8.Screens.home.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Login.Activity_Contactus;
import nbs.com.sparew8.Screens.Login.Activity_Faqs;
import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.Screens.home.LayoutAdapter.MenuSimpleAdapter;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;

public class NavigationDrawerFragment extends Fragment {

    /**
     * The host activity, cast in onAttach. It is passed to each new adapter so that menu clicks
     * reach the activity.
     */
    private MenuSimpleAdapter.OnNavigationDrawerMenuItemClickedListener mListener;

    /**
     * Public and static, so other code can reach the drawer list without a fragment reference.
     * Each onResume replaces both with new instances.
     */
    public static MenuSimpleAdapter mAdapter;
    public static RecyclerView mRecyclerView;

    public NavigationDrawerFragment() {
    }

    /**
     * Tells the listener which action a tapped row stands for; header rows carry no type.
     */
    public enum MenuItemType {PROFILE, ORDERS, FAQ, CONTACTUS, LOGOUT}

    private List<MenuItem> mOptions;
    private LinearLayout llContent;
    private TextView versionNo;
    private RelativeLayout login, signup;
    LinearLayout Contactus, faq, GuestUserLayout;
    private ImageView profileImage;
    private TextView profileName;
    private RelativeLayout LoggedUserLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a descriptive ClassCastException rather than later, on the
            // first menu click.
            mListener = (MenuSimpleAdapter.OnNavigationDrawerMenuItemClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNavigationDrawerMenuItemClickedListener");
        }
    }

    /**
     * Root of the inflated layout, kept so onResume can find child views. It is null until
     * onCreateView has run.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);

        // Swallow clicks so they don't reach views behind the drawer
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    /**
     * For a logged-in user, returns six rows in this order: profile, activity, contact, FAQ, a
     * header with an empty title acting as a separator, then logout. For a guest it returns an
     * empty list, so the drawer list shows nothing and the guest panel's buttons take its place.
     */
    public List<MenuItem> getOptions(boolean isLogged) {
        List<MenuItem> options = new ArrayList<>();
        if (isLogged) {
            options.add(new MenuItem("My Profile", R.drawable.menu_myprofile, MenuItemType.PROFILE));
            options.add(new MenuItem("My Activity", R.drawable.menu_myorder, MenuItemType.ORDERS));
            options.add(new MenuItem("Contact Us", R.drawable.menu_contactus, MenuItemType.CONTACTUS));
            options.add(new MenuItem("FAQ", R.drawable.faq, MenuItemType.FAQ));
        }

        if (isLogged) {
            // Uses the header constructor, so in the adapter this row gets view type 1, no icon
            // and no click handling.
            options.add(new MenuItem("", true));
            options.add(new MenuItem("Logout", R.drawable.menu_logout, MenuItemType.LOGOUT));
        }


        return options;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up again on every resume rather than once. This lets the panel reflect
        // a login or logout done in another activity while this fragment was paused.
        profileImage = (ImageView) view.findViewById(R.id.profileImage);
        profileName = (TextView) view.findViewById(R.id.profileName);
        LoggedUserLayout = (RelativeLayout) view.findViewById(R.id.LoggedUserLayout);
        GuestUserLayout = (LinearLayout) view.findViewById(R.id.GuestUserLayout);
        login = (RelativeLayout) view.findViewById(R.id.login);
        signup = (RelativeLayout) view.findViewById(R.id.signup);
        versionNo = (TextView) view.findViewById(R.id.versionNo);
        Contactus = (LinearLayout) view.findViewById(R.id.contactus);
        faq = (LinearLayout) view.findViewById(R.id.faq);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Lets the RecyclerView skip re-measuring its own size when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        try {
            // Reads the app's own versionName. On NameNotFoundException the stack trace is printed
            // and the label keeps whatever text the layout defines.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            versionNo.setText("Version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (PrefManager.isLoggedUser(getActivity())) {
            LoggedUserLayout.setVisibility(View.VISIBLE);
            // The photo URL is the API base, then a fixed folder, then the user's stored photo
            // name. The logo shows while the image loads and again if loading fails.
            Glide.with(getActivity())
                    .load(Constants.APIBaseURL + "/FileCenter/UsersPhotosPath/" + UserDTO.getInstance().getPhoto())
                    .asBitmap()
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            profileImage.setImageBitmap(resource);
                        }
                    });
            profileName.setText(UserDTO.getInstance().getDisplayName());
            GuestUserLayout.setVisibility(View.GONE);
        } else {
            LoggedUserLayout.setVisibility(View.GONE);
            GuestUserLayout.setVisibility(View.VISIBLE);

            // Click handlers for the four guest buttons are attached only in this branch; the
            // logged-in branch attaches none.
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getActivity(), Activity_Login.class));
                }
            });

            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getActivity(), Activity_Register.class));
                }
            });
            Contactus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), Activity_Contactus.class));
                }
            });

            faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FAQ opens through the ActivitySwping helper, while the other three buttons
                    // call startActivity directly.
                    ActivitySwping.goTOAnotherActivity(getActivity(), Activity_Faqs.class);
                }
            });
        }

        // The options list and adapter are rebuilt on each resume from the current login state.
        // After a logout, the next resume therefore shows an empty list.
        mOptions = getOptions(PrefManager.isLoggedUser(getActivity()));
        mAdapter = new MenuSimpleAdapter(getActivity(), mOptions, mListener);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached from it.
        mListener = null;
    }

    /**
     * One drawer row: either a clickable entry with a title, an icon and a type, or a header with
     * only a title. It is a non-static inner class, so each instance needs an enclosing
     * NavigationDrawerFragment.
     */
    public class MenuItem {
        public String title;
        public int resourceImage;
        public boolean isSelected;
        public boolean isHeader;
        public MenuItemType type;

        public MenuItem(String title, int resourceImage, MenuItemType type) {
            this.title = title;
            this.resourceImage = resourceImage;
            this.type = type;
        }

        /**
         * Same as the three-argument form but also sets the initial selection flag.
         * MenuSimpleAdapter.setSelected overwrites that flag on each click.
         */
        public MenuItem(String title, int resourceImage, boolean isSelected, MenuItemType type) {
            this.title = title;
            this.resourceImage = resourceImage;
            this.isSelected = isSelected;
            this.type = type;
        }

        /**
         * Header row: resourceImage stays 0 and type stays null, so callers must check isHeader
         * before using either.
         */
        public MenuItem(String title, boolean isHeader) {
            this.title = title;
            this.isHeader = isHeader;
        }
    }
}
