/*
 * Triple whose left, middle and right are public final fields set once by the constructor. The
 * getters simply return those fields, and both of and ofRaw create a new instance.
 */
package app.util.pair;

public final class ImmutableTriple<L, M, R> extends AbstractTriple<L, M, R> {

	private static final long serialVersionUID = 1L;
	public final L left;
	public final M middle;
	public final R right;

	public static <L, M, R> ImmutableTriple<L, M, R> of(L left, M middle, R right) {
		return new ImmutableTriple<L, M, R>(left, middle, right);
	}

	public ImmutableTriple(L left, M middle, R right) {
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	/**
	 * Raw-typed variant of of, for callers that have no generic types at hand.
	 */
	public static AbstractTriple ofRaw(Object l, Object m, Object r) {
		return of(l, m, r);
	}

	public L getLeft() {
		return this.left;
	}

	public M getMiddle() {
		return this.middle;
	}

	public R getRight() {
		return this.right;
	}
}
