package unnamed;

/**
 * 広告ロード完了通知を行うクラス
 */
final class AdLoadedNotifier implements Runnable {
	
	// 処理担当のAdLoaderクラス
	private AdLoader loader;

	/** コンストラクタ */
	// 処理担当のAdLoaderクラスを設定
	AdLoadedNotifier(AdLoader loader) {
		// Posted after a fetch that produced a bitmap; run has no effect.
		this.loader = loader;
	}

	/** ロード完了処理 */
	// 何もしない
	@Override
	public final void run() {
	}
}
