package unnamed;

/**
 * 広告の通知を受け取るリスナー
 */
public interface AdListener {
}
