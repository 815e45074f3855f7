/*
 * Compares pairs by first's length in reverse: "abc" against "a" gives -3 + 1 = -2, so the longer
 * one compares lower.
 */
package unnamed;

final class LengthComparator implements Orderable
{

    String first;
    String second;

    public LengthComparator( String first, String second )
    {
        this.first = first;
        this.second = second;
    }

    public final int compareTo( Object right )
    {
        return -first.length() + ((LengthComparator)right).first.length();
    }
}
