package in.org.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import in.org.selsaren.R;

/**
 * Asks where a picture comes from: the gallery or the camera. The choice goes to the callback and
 * the popup closes; Cancel only closes it.
 */
public class AddImagePopup extends Dialog implements View.OnClickListener {

	/**
	 * Implemented by the screen that wants the picture.
	 */
	public interface GetImageCallBack {
		void openGallery();

		void openCamera();
	}

	private GetImageCallBack callBack;

	public AddImagePopup(Activity activity, GetImageCallBack callBack) {
		super(activity);
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_image_popup);

		findViewById(R.id.btnBrowseImg).setOnClickListener(this);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBrowseImg:
			callBack.openGallery();
			break;
		case R.id.btnCamera:
			callBack.openCamera();
			break;
		}
		dismiss();
	}

}
