/*
 * Premium entitlement row whose value semantics cover only its three constructor fields.
 */
package app.billing2

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One premium entitlement in the local ledger, by the product that gave it. */
@Entity(tableName = "premium")
class Premium(
    val lifeTime: Boolean = false,
    val subscription: Boolean = false,
    @PrimaryKey val sku: String
) : Entitlement() {
    /**
     * Any non-lifetime grant, subscription or not, counts as renewable.
     */
    fun isRenewable(): Boolean {
        return !lifeTime
    }

    /**
     * The inherited level takes no part in equality, so two grants differing only in level are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Premium) return false

        if (lifeTime != other.lifeTime) return false
        if (subscription != other.subscription) return false
        if (sku != other.sku) return false

        return true
    }

    /**
     * Hash mirrors equals: for lifeTime=true and subscription=false it is 31*31*1 +
     * sku.hashCode().
     */
    override fun hashCode(): Int {
        var result = if (lifeTime) 1 else 0
        result = 31 * result + (if (subscription) 1 else 0)
        result = 31 * result + sku.hashCode()
        return result
    }

    override fun toString(): String {
        return "Premium(lifeTime=$lifeTime, subscription=$subscription, sku=$sku)"
    }
}
