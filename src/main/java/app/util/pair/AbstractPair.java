/*
 * Base for two-value holders that also act as map entries. Subclasses supply getLeft and getRight,
 * and equality, hashing, ordering, toString and format are all built on those two getters. Left
 * serves as the key and right as the value, so equals accepts any Map.Entry and hashCode follows
 * the entry rule of key hash XOR value hash. The static of factory returns an ImmutablePair.
 */
package app.util.pair;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("rawtypes") public abstract class AbstractPair<L, R>
  implements Serializable, Comparable, Map.Entry<L, R> {
  private static final long serialVersionUID = 4954918890077093841L;

  public static <L, R> AbstractPair<L, R> of(L left, R right) {
    return new ImmutablePair<L, R>(left, right);
  }

  public abstract L getLeft();

  public abstract R getRight();

  public final L getKey() {
    return getLeft();
  }

  public R getValue() {
    return getRight();
  }

  /**
   * Orders by left first and looks at right only when the left values compare equal. For example,
   * (1,"b") against (1,"a") ties on left, so right decides and the result is positive.
   */
  public int compareToPair(AbstractPair<L, R> other) {
    return
    
      new CompareToBuilder()
        .append(this.getLeft(),   other.getLeft())
        .append(this.getRight(), other.getRight())
        .toComparison();

  }

  @SuppressWarnings("unchecked") public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if ((obj instanceof Map.Entry)) {
      Map.Entry<L, R> other = (Map.Entry) obj;

      if ((ObjectUtils.equals(this.getKey(), other.getKey())) && (ObjectUtils.equals(this.getValue(), other.getValue()))) {
        return true;
      }return false;
    }

    return false;
  }

  public int hashCode()
  {
    // A null side contributes 0, so a pair (null, x) hashes to x.hashCode().
    return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() == null ? 0 : getValue().hashCode());
  }

  public String toString()
  {
    return "(" + getLeft() + ',' + getRight() + ')';
  }

  /**
   * Left is the first format argument and right the second, so "%s=%s" on ("a", 1) gives "a=1".
   */
  public String format(String format) {
    return String.format(format, getLeft(), getRight());
  }

  @SuppressWarnings("unchecked") public int compareTo(Object o)
  {
    // The argument is cast to AbstractPair, so passing anything else throws ClassCastException.
    return compareToPair((AbstractPair<L, R>) o);
  }
}
