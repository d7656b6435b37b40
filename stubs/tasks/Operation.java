// Stand-in for an androidx task interface; nothing calls it.
package tasks;

public interface Operation {
}
