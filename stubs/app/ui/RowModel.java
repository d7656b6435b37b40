// Stand-in for a row-model base class that TicketRow extends; nothing in the app builds one.
package app.ui;

public abstract class RowModel {
}
