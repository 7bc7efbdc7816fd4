/*
 * Builds the navigation drawer for an Activity. buildDrawer first registers a shared image loader,
 * then reads the saved profile path, name and mobile number from PreferencesClass. It builds an
 * account header holding one profile and attaches it to a drawer with three menu items. The
 * url_string field is shared: buildDrawer fills it, and the loader's set method reads it each time
 * the library asks for a drawer image. No item click listener is set here, so the caller attaches
 * one to the returned Drawer.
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

public class AddDrawer {
    private Context context;
    private Toolbar toolbar;
    private static final int PROFILE_SETTING = 100000;
    private String imaage;
    String url_string;
    String name;

    /**
     * The context is later cast to Activity in buildDrawer, so it must be an Activity. The toolbar
     * is the one the drawer toggle attaches to.
     */
    public AddDrawer(Context context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
    }

    /**
     * The loader is registered and url_string is filled before the header is built. The header's
     * profile icon goes through that loader, and set reads url_string rather than the icon's Uri.
     */
    public Drawer buildDrawer() {
        imagedownload();
        PreferencesClass preferencesClass=new PreferencesClass(context);
        Activity activity = (Activity) context;
        url_string = preferencesClass.getprofileimage();
        // Every tilde is removed, so a stored ~/ProfileImage/a.jpg becomes /ProfileImage/a.jpg.
        // The stored value must be non-null, because replace is called on it directly.
        url_string=url_string.replace("~","");
        Log.d("img",url_string);
        name = preferencesClass.getname();
        // One profile, with no selection list and no alternate header switching, so the header
        // shows only this user. The icon Uri is passed to the loader, which ignores it.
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
                            // Returning false leaves the click unconsumed, so the library's
                            // default handling of a profile click still runs.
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
        // Items appear in the order passed, below the header: change password, notification,
        // logout. None is given an identifier here.
        return new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .addDrawerItems(menuprofile, menunotification, logout)
                .withAccountHeader(headerResult)
                .build();

    }
    // Drawer images are always loaded from the stored profile image path, whatever uri is requested
    void imagedownload()
    {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // The address is the image_address string resource followed by url_string, so with
                // the path above it ends in /ProfileImage/a.jpg. The placeholder shows until
                // Picasso finishes.
                Picasso.with(imageView.getContext()).load(context.getResources().getString(R.string.image_address)+url_string).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Drops any pending load for a reused view, so an old request cannot overwrite its
                // image.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }
        });
    }
}
