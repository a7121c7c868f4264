/*
 * Pair whose two values are fixed in public final fields at construction. setValue always throws
 * UnsupportedOperationException, so the Map.Entry view is read-only.
 */
package app.util.pair;

public final class ImmutablePair<L, R> extends AbstractPair<L, R> {

	private static final long serialVersionUID = 4954918890077093841L;
	public final L left;
	public final R right;

	public static <L, R> ImmutablePair<L, R> of(L left, R right) {
		return new ImmutablePair<L, R>(left, right);
	}

	public ImmutablePair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * Untyped factory for callers holding plain Objects; it returns the same kind of ImmutablePair
	 * as of.
	 */
	public static AbstractPair ofRaw(Object l, Object r) {
		return of(l, r);
	}

	public L getLeft() {
		return this.left;
	}

	public R getRight() {
		return this.right;
	}

	public R setValue(R value) {
		throw new UnsupportedOperationException();
	}
}
