/*
 * Declares only an empty nested interface and an empty abstract class.
 */
package brironia.webkit;

public interface Holder {
   public interface MarkerInterface {}
   abstract class EmptyBase {}
}
