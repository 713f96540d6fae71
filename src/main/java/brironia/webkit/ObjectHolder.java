/*
 * Deprecated class whose constructor only allocates an empty private list.
 */
package brironia.webkit;

import java.util.ArrayList;

@Deprecated
public final class ObjectHolder {
   private ArrayList<Object> items;

   @Deprecated
   public ObjectHolder() {
      items = new ArrayList<Object>();
   }
}
