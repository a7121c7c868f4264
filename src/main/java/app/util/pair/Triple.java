/*
 * Mutable triple with public fields and setters for left, middle and right; the no-argument
 * constructor leaves all three null until they are set. Equality and hash follow the current
 * values, so changing a Triple inside a hash-based collection changes its hash.
 */
package app.util.pair;

public class Triple<L, M, R> extends AbstractTriple<L, M, R> {

	private static final long serialVersionUID = 1L;
	public L left;
	public M middle;
	public R right;

	public static <L, M, R> Triple<L, M, R> of(L left, M middle, R right) {
		return new Triple<L, M, R>(left, middle, right);
	}

	public Triple() {
	}

	public Triple(L left, M middle, R right) {
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	/**
	 * Returns a raw AbstractTriple built by of.
	 */
	public static AbstractTriple ofRaw(Object l, Object m, Object r) {
		return of(l, m, r);
	}

	public L getLeft() {
		return this.left;
	}

	public void setLeft(L left) {
		this.left = left;
	}

	public M getMiddle() {
		return this.middle;
	}

	public void setMiddle(M middle) {
		this.middle = middle;
	}

	public R getRight() {
		return this.right;
	}

	public void setRight(R right) {
		this.right = right;
	}
}
