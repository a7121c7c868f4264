/*
 * Mutable pair with public left and right fields plus setters; the no-argument constructor leaves
 * both values null. equals and hashCode read the current values, so changing a Pair that sits in a
 * hash set or serves as a map key changes its hash.
 */
package app.util.pair;

public class Pair<L, R> extends AbstractPair<L, R> {

	private static final long serialVersionUID = 4954918890077093841L;
	public L left;
	public R right;

	public static <L, R> Pair<L, R> of(L left, R right) {
		return new Pair<L, R>(left, right);
	}

	public Pair() {
	}

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public static AbstractPair ofRaw(Object l, Object r) {
		return of(l, r);
	}

	public L getLeft() {
		return this.left;
	}

	public void setLeft(L left) {
		this.left = left;
	}

	public R getRight() {
		return this.right;
	}

	public void setRight(R right) {
		this.right = right;
	}

	/**
	 * Follows the Map.Entry rule: stores the new right value and returns the value it replaced.
	 */
	public R setValue(R value) {
		R result = getRight();
		setRight(value);
		return result;
	}
}
