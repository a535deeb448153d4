/*
 * Exposes the support-library FileProvider under this app's own class name.
 */
package ph.com.galneto;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
