/*
 * Value type for a pharmacy: an identifier that must not be null and a name that may be null,
 * compared field by field.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class Pharmacy {

    public final String pharmaId;

    public final String pharmaName;

    /**
     * checkNotNullParameter throws on a null id; the name is stored without any check.
     */
    public Pharmacy(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.pharmaId = id;
        this.pharmaName = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pharmacy)) {
            return false;
        }
        Pharmacy pharmacy = (Pharmacy) obj;
        return Intrinsics.areEqual(this.pharmaId, pharmacy.pharmaId) && Intrinsics.areEqual(this.pharmaName, pharmacy.pharmaName);
    }

    /**
     * Combines id and name as equals does, with a null name hashing as 0, so equal pharmacies
     * share a hash.
     */
    public final int hashCode() {
        return (this.pharmaName == null ? 0 : this.pharmaName.hashCode()) + (this.pharmaId.hashCode() * 31);
    }

    public final String toString() {
        return "Pharma(id=" + this.pharmaId + ", nom=" + this.pharmaName + ")";
    }
}
