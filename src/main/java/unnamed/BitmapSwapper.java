/*
 * Posted by AdLoader to put a new ad bitmap into the hidden child of the view's two-child flipper,
 * free the bitmap it replaces, and flip to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bribefen.adsta.AdView;

/** 表示画像の切り替え処理クラス */
final class BitmapSwapper implements Runnable {
	private AdLoader loader;
	private final Bitmap bitmap;

	/** コンストラクタ */
	BitmapSwapper(AdLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	/** スワップ処理 */
	@Override
	public final void run() {
		// 表示されていない方の子Viewの位置(0or1)を求める
		int index = 1 - AdView.getImageFlipper(loader.adView).getDisplayedChild();

		// その子Viewに画像を配置
		((ImageView) AdView.getImageFlipper(loader.adView).getChildAt(
				index)).setImageBitmap(bitmap);
		
		// 古い画像をRecycleして差し替える
		AdView.getBitmaps(loader.adView)[index].recycle();
		// The slot must already hold a bitmap, since recycle is called on it; the new one is
		// stored so the next swap into this slot frees it.
		AdView.getBitmaps(loader.adView)[index] = bitmap;
		
		// 次の画像を表示
		AdView.getImageFlipper(loader.adView).showNext();
		AdView.getImageFlipper(loader.adView).setVisibility(View.VISIBLE);
	}
}
