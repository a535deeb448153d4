/*
 * Connects the photo-viewer layout to an ActivityViewPhoto: the constructor fills its view fields
 * and wires four tap targets. Done and back-to-photos call the close handlers, the share icon
 * calls the share handler and ivDownloadPhoto calls the download handler. Each clickable view is
 * kept in a private field so unbind can remove its listener. unbind clears everything once and
 * throws if called again.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.galneto.widget.HackyViewPager;

public class ActivityViewPhoto_ViewBinding implements Unbinder {
  private ActivityViewPhoto target;

  private View viewTvDone;

  private View viewImgBackToPhotos;

  private View viewImgSharePhoto;

  private View viewDownloadPhoto;

  /**
   * Every lookup is required, so the layout must contain all these ids or construction throws.
   * pagerPhoto is cast to HackyViewPager, so that id must hold that widget type.
   */
  public ActivityViewPhoto_ViewBinding(final ActivityViewPhoto target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // tvDone is both a field and a tap target. It is fetched as a View, cast for the field and
    // then kept in viewTvDone for unbinding.
    view = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onTvDone'");
    target.tvDone = Utils.castView(view, R.id.tvDone, "field 'tvDone'", TextView.class);
    viewTvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDone();
      }
    });
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.rlViewPhotoTop = Utils.findRequiredViewAsType(source, R.id.rlViewPhotoTop, "field 'rlViewPhotoTop'", RelativeLayout.class);
    target.rlViewPhotoBot = Utils.findRequiredViewAsType(source, R.id.rlViewPhotoBot, "field 'rlViewPhotoBot'", RelativeLayout.class);
    target.pagerPhoto = Utils.findRequiredViewAsType(source, R.id.pagerPhoto, "field 'pagerPhoto'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.imgBackToPhotos, "field 'imgBackToPhotos' and method 'onImgBackToPhotos'");
    target.imgBackToPhotos = Utils.castView(view, R.id.imgBackToPhotos, "field 'imgBackToPhotos'", ImageView.class);
    viewImgBackToPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgBackToPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSharePhoto, "field 'imgSharePhoto' and method 'onImgSharePhoto'");
    target.imgSharePhoto = Utils.castView(view, R.id.imgSharePhoto, "field 'imgSharePhoto'", ImageView.class);
    viewImgSharePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgSharePhoto();
      }
    });
    // ivDownloadPhoto has no matching field in the activity. It is looked up only to attach the
    // download handler, and the reference is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ivDownloadPhoto, "method 'onDownloadImage'");
    viewDownloadPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadImage();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityViewPhoto target = this.target;
    // Nulling this.target first makes a repeated unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvDone = null;
    target.tvPhotoCount = null;
    target.rlViewPhotoTop = null;
    target.rlViewPhotoBot = null;
    target.pagerPhoto = null;
    target.imgBackToPhotos = null;
    target.imgSharePhoto = null;

    // All four tap listeners are cleared, including the download one, which has no activity field.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewImgBackToPhotos.setOnClickListener(null);
    viewImgBackToPhotos = null;
    viewImgSharePhoto.setOnClickListener(null);
    viewImgSharePhoto = null;
    viewDownloadPhoto.setOnClickListener(null);
    viewDownloadPhoto = null;
  }
}
