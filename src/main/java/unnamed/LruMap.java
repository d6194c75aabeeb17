/*
 * A LinkedHashMap in access order that drops its least recently used entry whenever an insert
 * takes it past 20 entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最大20件を保持するアクセス順のhashMap
 */
public final class LruMap extends LinkedHashMap {
	private static final long serialVersionUID = 5496763123086476981L;

	/** コンストラクタ */
	// アクセス順で領域を作成する
	public LruMap() {
		super(20, 0.75F, true);
	}

	/** エレメント削除 */
	// 20件を超えると最も古いデータを削除する
	@Override
	protected final boolean removeEldestEntry(Map.Entry entry) {
		return size() > 20;
	}
}
