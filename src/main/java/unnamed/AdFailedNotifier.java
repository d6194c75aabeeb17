package unnamed;

/**
 * 広告ロード失敗通知を行うクラス
 */
final class AdFailedNotifier implements Runnable {
	// 処理担当のAdLoaderクラス
	private AdLoader loader;

	/** コンストラクタ */
	// 処理担当のAdLoaderクラスを設定
	AdFailedNotifier(AdLoader loader) {
		// Posted after a fetch that produced no bitmap; run has no effect.
		this.loader = loader;
	}

	/** ロード失敗処理 */
	// 何も処理しない
	@Override
	public final void run() {
	}
}
