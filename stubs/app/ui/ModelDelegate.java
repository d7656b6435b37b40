// Stand-in for the ML Kit model delegate that an option holder keeps.
package app.ui;

public class ModelDelegate {
}
