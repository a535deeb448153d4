package ph.com.galneto;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;
import com.parse.Parse;
import com.parse.ParseObject;

import jonathanfinerty.once.Once;

import ph.com.galneto.model.Wallpaper;

/**
 * Starts the services the screens rely on: Parse (its server is a setting in the resources), the
 * Sugar database, the record of timed checks, the image loader and analytics.
 */
public class GalnetoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsApp.setAppContext(this);

        ParseObject.registerSubclass(Wallpaper.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        SugarContext.init(this);
        Once.initialise(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new FlurryAgent.Builder().build(this, getString(R.string.flurry_api_key));
    }
}
