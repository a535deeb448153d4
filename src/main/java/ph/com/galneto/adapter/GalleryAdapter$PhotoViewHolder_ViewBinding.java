/*
 * Looks up the gallery cell's frame, image, title and overlay by id into the holder's fields and
 * clears them on unbind. A missing id makes the constructor fail.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class GalleryAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.PhotoViewHolder holder;

  public GalleryAdapter$PhotoViewHolder_ViewBinding(GalleryAdapter.PhotoViewHolder target, View source) {
    this.holder = target;

    target.flGalleryPhoto = Utils.findRequiredViewAsType(source, R.id.flGalleryPhoto, "field 'flGalleryPhoto'", FrameLayout.class);
    target.imgGalleryPhoto = Utils.findRequiredViewAsType(source, R.id.imgGalleryPhoto, "field 'imgGalleryPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The overlay is found as a plain View, so only its presence is checked, not its type.
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
  }

  @Override
  public void unbind() {
    GalleryAdapter.PhotoViewHolder target = this.holder;
    // Calling unbind twice throws, because the held reference is nulled before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.flGalleryPhoto = null;
    target.imgGalleryPhoto = null;
    target.tvTitle = null;
    target.overlay = null;
  }
}
