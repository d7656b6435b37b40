/*
 * Abstract base that implements Operation and adds no members.
 */
package app.ui;

import tasks.Operation;

public abstract class BaseOperation implements Operation {
}
