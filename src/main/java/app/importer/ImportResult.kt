package app.importer

import app.ui2.OrphelinsSummary
import app.ui2.ReleveSource

/** One import into the statement: its source, the lines added and skipped, and the report. */
class ImportResult(
    @JvmField val source: ReleveSource?,
    @JvmField val added: Int,
    @JvmField val duplicates: Int,
    @JvmField val report: OrphelinsSummary,
)
