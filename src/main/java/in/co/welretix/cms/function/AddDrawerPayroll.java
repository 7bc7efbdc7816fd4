/*
 * Builds the payroll variant of the navigation drawer for an Activity, with the same account
 * header as the plain drawer and a fourth CMS menu item. buildDrawer first registers a shared
 * image loader, then reads the saved profile path, name and mobile number from PreferencesClass,
 * then builds the header and the drawer. The url_string field is shared: buildDrawer fills it, and
 * the loader's set method reads it whenever a drawer image is requested. DrawerImageLoader.init
 * replaces the library's single loader, so whichever drawer class builds last decides how drawer
 * images are fetched.
 */
package in.co.welretix.cms.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import in.co.welretix.cms.R;
import in.co.welretix.cms.utils.PreferencesClass;

public class AddDrawerPayroll {
    private Context context;
    private Toolbar toolbar;
    private static final int PROFILE_SETTING = 100000;
    private String imaage;
    String url_string;
    String name;

    /**
     * The context must be an Activity, because buildDrawer casts it. The toolbar receives the
     * drawer toggle.
     */
    public AddDrawerPayroll(Context context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
    }

    /**
     * url_string must be set before the header is built, because the profile icon is loaded
     * through the loader registered first, and that loader reads url_string.
     */
    public Drawer buildDrawer() {
        imagedownload();
        PreferencesClass preferencesClass=new PreferencesClass(context);
        // A non-Activity context, such as the application context, throws ClassCastException here.
        Activity activity = (Activity) context;
        url_string = preferencesClass.getprofileimage();
        // Tildes are stripped, so ~/ProfileImage/a.jpg becomes /ProfileImage/a.jpg. A null stored
        // path would make replace throw.
        url_string=url_string.replace("~","");
        Log.d("img",url_string);
        name = preferencesClass.getname();
        // A single profile with no selection list or header switching. The icon Uri only triggers
        // the loader, which fetches from url_string instead.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(activity)
                .withProfileImagesClickable(true)
                .withHeaderBackground(R.drawable.header)
                .withTranslucentStatusBar(true)
                .withSelectionListEnabledForSingleProfile(false)
                .withAlternativeProfileHeaderSwitching(false)
                .addProfiles(
                        new ProfileDrawerItem().withEmail(preferencesClass.getMobileNO()).withName(name).withIcon(Uri.parse("https://app-host.example/goal/ProfileImage/Photo_226.jpg"))
                                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                                    // Returning false does not consume the click, so the library's
                                    // default profile-click behaviour still applies.
                                    @Override
                                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                                        if (new PreferencesClass(context).getUserToken() != null) {

                                            if (new PreferencesClass(context).getUserToken() != null) {
                                            }
                                        }
                                        return false;
                                    }
                                })
                )
                .build();
        PrimaryDrawerItem menuprofile = new PrimaryDrawerItem()
                .withName(R.string.change_password)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.ic_action_changepassword));
        PrimaryDrawerItem logout = new PrimaryDrawerItem()
                .withName(R.string.logout)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.ic_action_logout));

        PrimaryDrawerItem menunotification = new PrimaryDrawerItem()
                .withName(R.string.notification)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.ic_action_notification));

        PrimaryDrawerItem cms = new PrimaryDrawerItem()
                .withName(R.string.cms)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.cms));

        // The order shown is change password, notification, CMS, logout. With no identifiers set,
        // a caller's listener has to tell the items apart by position or by item object.
        return new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .addDrawerItems(menuprofile, menunotification, cms, logout)
                .withAccountHeader(headerResult)
                .build();

    }
    // Drawer images are always loaded from the stored profile image path, whatever uri is requested
    void imagedownload()
    {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // The image_address resource plus url_string gives the full image address. The
                // placeholder stays visible until Picasso delivers the image.
                Picasso.with(imageView.getContext()).load(context.getResources().getString(R.string.image_address)+url_string).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Cancels the pending load when the drawer reuses or drops the view, so a late
                // result cannot land on it.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }
        });
    }
}
