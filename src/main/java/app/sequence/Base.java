/*
 * Abstract subclass of zb with no members of its own.
 */
package app.sequence;

import app.ui.zb;

public abstract class Base extends zb {
}
