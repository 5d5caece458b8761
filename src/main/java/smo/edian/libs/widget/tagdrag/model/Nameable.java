/*
 * A serializable tag with a name, so tag lists can be stored in a Bundle.
 */
package smo.edian.libs.widget.tagdrag.model;

import java.io.Serializable;

public interface Nameable extends Serializable {

    String getName();
}
