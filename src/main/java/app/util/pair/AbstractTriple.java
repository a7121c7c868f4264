/*
 * Base for three-value holders. Subclasses supply getLeft, getMiddle and getRight, and equality,
 * hashing, ordering, toString and format are derived from them in that order. Unlike pairs, equals
 * accepts only AbstractTriple instances, so a Triple and an ImmutableTriple holding equal values
 * are equal. The static of factory returns an ImmutableTriple.
 */
package app.util.pair;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public abstract class AbstractTriple<L, M, R> implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	public static <L, M, R> AbstractTriple<L, M, R> of(L left, M middle, R right) {
		return new ImmutableTriple<L, M, R>(left, middle, right);
	}

	public abstract L getLeft();

	public abstract M getMiddle();

	public abstract R getRight();

	/**
	 * A later field is consulted only when all earlier ones compare equal. For example, (1,2,9)
	 * sorts before (1,3,0) because the middle values already differ.
	 */
	public int compareToTriple(AbstractTriple<L, M, R> other) {
		return
		
	    new CompareToBuilder()
	      .append(this.getLeft(), 	 other.getLeft())
	      .append(this.getMiddle(), other.getMiddle())
	      .append(this.getRight(),  other.getRight())
	      .toComparison();

	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if ((obj instanceof AbstractTriple)) {
			
			@SuppressWarnings("unchecked")
			AbstractTriple<L, M, R> other = (AbstractTriple<L, M, R>) obj;

			if ((ObjectUtils.equals(this.getLeft(), other.getLeft()))
			  && (ObjectUtils.equals(this.getMiddle(), other.getMiddle()))
			  && (ObjectUtils.equals(this.getRight(), other.getRight()))) {
				return true;
			}return false;
		}

		return false;
	}

	public int hashCode() {
		// Null values contribute 0, matching the null-tolerant ObjectUtils.equals checks in
		// equals.
		return (getLeft() == null ? 0 : getLeft().hashCode()) 
			^ (getMiddle() == null ? 0 : getMiddle().hashCode())
			^ (getRight() == null ? 0 : getRight().hashCode());
	}

	public String toString()
	{
		return "(" + getLeft() + ',' + getMiddle() + ',' + getRight()
				+ ')';
	}

	public String format(String format) {
		// The three values are passed in order as the format arguments, so "%s-%s-%s" on (1,2,3)
		// gives "1-2-3".
		return String.format(format, getLeft(),
				getMiddle(), getRight());
	}

	@SuppressWarnings("unchecked") 
	public int compareTo(Object o)
	{
		return compareToTriple((AbstractTriple<L, M, R>) o);
	}
}
