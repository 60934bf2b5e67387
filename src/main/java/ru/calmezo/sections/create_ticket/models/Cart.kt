/*
 * Keeps a cart of ComplexDTO items split across three lists (normal, individual subsidy and klass
 * subsidy) and sorts each added complex into one of them. addComplex tries the individual subsidy
 * list first, then the klass subsidy list, and falls back to the normal list if the cost fits the
 * balance from calcAvailableSum. Normal items always reduce that balance. Individual subsidy items
 * reduce it only by the part above subsidyOrderRemainingSum, and klass subsidy items never do. The
 * parcel carries only the constructor values, so a restored Cart starts with all three cart lists
 * empty.
 */
package ru.calmezo.sections.create_ticket.models

import android.os.Parcel
import android.os.Parcelable

open class Cart(
    private val individualSubsidyListComplexes: List<ComplexDTO>,
    private val klassSubsidyListComplexes: List<ComplexDTO>,
    private var availableSum: Double,
    private var subsidy_order_sum: Double,
    private var subsidyOrderForCertainComplexes: Boolean,
    private var subsidyOrderRemainingSum: Double
) : Parcelable {
    /**
     * Complexes paid in full from availableSum, the only list whose whole cost always lowers
     * calcAvailableSum.
     */
    var normalComplexesToOrder: ArrayList<ComplexDTO> = ArrayList()
    var individualSubsidyComplexesToOrder: ArrayList<ComplexDTO> = ArrayList()
    var klassSubsidyComplexesToOrder: ArrayList<ComplexDTO> = ArrayList()

    /**
     * Outcomes of addComplex; complexIsAvailableToOrder answers the same question as a Boolean.
     */
    enum class AdditionalInCartResult {
        OK,
        NOT_ENOUGH_MONEY,
        COMPLEX_IS_SPENT,
    }

    /**
     * Each subsidy route allows one entry per id, while the normal list accepts duplicates. In
     * certain-complexes mode with remaining subsidy above zero, an individual subsidy id always
     * returns here without reaching the klass or normal routes.
     */
    fun addComplex(complex: ComplexDTO): AdditionalInCartResult {
        // the result of this check is not used
        klassSubsidyListComplexes.isEmpty()
        // The balance is taken before any list changes, so the final cost check sees the cart as
        // it stood on entry.
        val actualAvailableSumOnAddingComplex = calcAvailableSum()
        if (subsidyOrderForCertainComplexes && subsidyOrderRemainingSum > 0) {
            val subsidyIndividualCompl =
                individualSubsidyListComplexes.firstOrNull { it.id == complex.id }
            if (subsidyIndividualCompl != null) {
                val isPurchaised = individualSubsidyComplexesToOrder.firstOrNull { it.id == subsidyIndividualCompl.id } != null
                if (!isPurchaised && !subsidyIndividualCompl.isSpent) {
                    val actualAvailableSumCalcForComplex =
                        calcAvailableSum(complex)
                    // For example, availableSum 100, normal 30, individual 20 and remaining 50
                    // give 100 - (30 + (20 - 50)) = 100, so a cost of 40 is OK.
                    if (complex.cost <= actualAvailableSumCalcForComplex) {
                        individualSubsidyComplexesToOrder.add(complex)
                        return AdditionalInCartResult.OK
                    } else {
                        return AdditionalInCartResult.NOT_ENOUGH_MONEY
                    }
                } else {
                    return AdditionalInCartResult.COMPLEX_IS_SPENT
                }
            }
        }
        // Outside certain-complexes mode an individual subsidy complex is added with no cost
        // check. If it is spent or already present, the method moves on to the klass and normal
        // routes.
        if (!subsidyOrderForCertainComplexes) {
            val subsidyIndividualCompl =
                individualSubsidyListComplexes.firstOrNull { it.id == complex.id }
            if (subsidyIndividualCompl != null) {
                val isPurchaised = individualSubsidyComplexesToOrder.firstOrNull { it.id == subsidyIndividualCompl.id } != null
                if (!isPurchaised && !subsidyIndividualCompl.isSpent) {
                    individualSubsidyComplexesToOrder.add(complex)
                    return AdditionalInCartResult.OK
                }
            }
        }
        // Klass subsidy complexes are added with no cost check.
        val subsidyKlassCompl =
            klassSubsidyListComplexes.firstOrNull { it.id == complex.id }
        if (subsidyKlassCompl != null) {
            val inBaskets = klassSubsidyComplexesToOrder.firstOrNull { it.id == subsidyKlassCompl.id } != null
            if (!inBaskets && !subsidyKlassCompl.isSpent) {
                klassSubsidyComplexesToOrder.add(complex)
                return AdditionalInCartResult.OK
            }
        }
        // Fallback route: the complex is bought at full price from the balance computed on entry.
        return if (complex.cost <= actualAvailableSumOnAddingComplex) {
            normalComplexesToOrder.add(complex)
            AdditionalInCartResult.OK
        } else {
            AdditionalInCartResult.NOT_ENOUGH_MONEY
        }
    }

    /**
     * Ignores cost and isSpent. A duplicate individual subsidy id is dropped entirely, while a
     * duplicate klass id falls through to the normal list.
     */
    fun addComplexWithoutPriceChecking(complex: ComplexDTO) {
        val subsidyIndividualCompl =
            individualSubsidyListComplexes.firstOrNull { it.id == complex.id }
        if (subsidyIndividualCompl != null) {
            val inBaskets = individualSubsidyComplexesToOrder.firstOrNull { it.id == subsidyIndividualCompl.id } != null
            if (!inBaskets) {
                individualSubsidyComplexesToOrder.add(complex)
            }
            return
        }
        val subsidyKlassCompl =
            klassSubsidyListComplexes.firstOrNull { it.id == complex.id }
        if (subsidyKlassCompl != null) {
            val inBaskets = klassSubsidyComplexesToOrder.firstOrNull { it.id == complex.id } != null
            if (!inBaskets) {
                klassSubsidyComplexesToOrder.add(complex)
                return
            }
        }
        normalComplexesToOrder.add(complex)
    }

    /**
     * For example, in certain-complexes mode with availableSum 100, normal 30, individual 80 and
     * remaining 50, only the excess 30 is charged: 100 - (30 + 30) = 40. In any other case the
     * result is 100 - 30 = 70.
     */
    fun calcAvailableSum(): Double {
        val individualSubsidySum = individualSubsidyComplexesToOrder.sumOf { it.cost }
        val regularSum = normalComplexesToOrder.sumOf { it.cost }
        if (subsidyOrderForCertainComplexes && subsidyOrderRemainingSum < individualSubsidySum) {
            return availableSum - (regularSum + (individualSubsidySum - subsidyOrderRemainingSum))
        }
        return availableSum - regularSum
    }

    /**
     * For an individual subsidy complex, the difference individual minus remaining is subtracted
     * regardless of mode or sign. When remaining exceeds the individual sum, the result can be
     * above availableSum - regularSum.
     */
    private fun calcAvailableSum(complex :ComplexDTO): Double {
        val individualSubsidySum = individualSubsidyComplexesToOrder.sumOf { it.cost }
        val regularSum = normalComplexesToOrder.sumOf { it.cost }
        val subsidyIndividualCompl =
            individualSubsidyListComplexes.find { it.id == complex.id }
        if (subsidyIndividualCompl != null) {
            return availableSum - (regularSum + (individualSubsidySum - subsidyOrderRemainingSum))
        }
        return calcAvailableSum()
    }

    /**
     * Removes a single matching entry from the first list that holds the id, searching the
     * individual, klass and normal lists in that order.
     */
    fun removeComplex(complex: ComplexDTO) {
        val foundedIndividualSubsidyCompl =
            individualSubsidyComplexesToOrder.indexOfFirst { it.id == complex.id }
        if (foundedIndividualSubsidyCompl >= 0) {
            individualSubsidyComplexesToOrder.removeAt(foundedIndividualSubsidyCompl)
            return
        }
        val foundedKlassSubsidyComplex =
            klassSubsidyComplexesToOrder.indexOfFirst { it.id == complex.id }
        if (foundedKlassSubsidyComplex >= 0) {
            klassSubsidyComplexesToOrder.removeAt(foundedKlassSubsidyComplex)
            return
        }
        val foundedRegularSubsidyCompl =
            normalComplexesToOrder.indexOfFirst { it.id == complex.id }
        if (foundedRegularSubsidyCompl >= 0) {
            normalComplexesToOrder.removeAt(foundedRegularSubsidyCompl)
        }
    }

    /**
     * Returns true if any route in addComplex could take the complex. Unlike addComplex, a blocked
     * individual subsidy route still falls through to the full-price check, so the two methods can
     * disagree.
     */
    fun complexIsAvailableToOrder(complex: ComplexDTO): Boolean {
        var result = false
        val actualAvailableSum = calcAvailableSum()
        if (subsidyOrderForCertainComplexes && subsidyOrderRemainingSum > 0) {
            val subsidyIndividualCompl =
                individualSubsidyListComplexes.firstOrNull { it.id == complex.id }
            if (subsidyIndividualCompl != null) {
                val isPurchaised =
                    individualSubsidyComplexesToOrder.firstOrNull { it.id == subsidyIndividualCompl.id } != null
                if (!isPurchaised && !subsidyIndividualCompl.isSpent) {
                    val actualAvailableSumCalcForComplex = calcAvailableSum(complex)
                    result = result || (complex.cost <= actualAvailableSumCalcForComplex)
                }
            }
        }
        if (!subsidyOrderForCertainComplexes) {
            val subsidyIndividualCompl =
                individualSubsidyListComplexes.firstOrNull { it.id == complex.id }
            if (subsidyIndividualCompl != null) {
                result = result || !subsidyIndividualCompl.isSpent &&
                        individualSubsidyComplexesToOrder.firstOrNull { it.id == subsidyIndividualCompl.id } == null
            }
        }
        val subsidyKlassCompl =
            klassSubsidyListComplexes.firstOrNull { it.id == complex.id }
        if (subsidyKlassCompl != null) {
            result = result || !subsidyKlassCompl.isSpent &&
                    klassSubsidyComplexesToOrder.firstOrNull { it.id == subsidyKlassCompl.id } == null
        }
        return result || complex.cost <= actualAvailableSum
    }

    fun hasSubsidyComplex(): Boolean {
        return individualSubsidyComplexesToOrder.isNotEmpty() or klassSubsidyComplexesToOrder.isNotEmpty()
    }

    fun getCounts(): Int {
        return individualSubsidyComplexesToOrder.size +
                klassSubsidyComplexesToOrder.size +
                normalComplexesToOrder.size
    }

    /**
     * Counts entries with the same id across all three lists; only the normal list can contribute
     * more than one.
     */
    fun getCountByComplex(complex: ComplexDTO): Int {
        var counter = 0
        individualSubsidyComplexesToOrder.forEach { individualComplex ->
            if (individualComplex.id == complex.id) counter += 1
        }
        klassSubsidyComplexesToOrder.forEach { klassComplex ->
            if (klassComplex.id == complex.id) counter += 1
        }
        normalComplexesToOrder.forEach { regularComplex ->
            if (regularComplex.id == complex.id) counter += 1
        }
        return counter
    }

    fun removeAllComplexes(){
        normalComplexesToOrder.clear()
        individualSubsidyComplexesToOrder.clear()
        klassSubsidyComplexesToOrder.clear()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes must match the order of the reads in Creator. The three cart lists
     * are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(individualSubsidyListComplexes.size)
        individualSubsidyListComplexes.forEach { dest.writeParcelable(it,flags)}

        dest.writeInt(klassSubsidyListComplexes.size)
        klassSubsidyListComplexes.forEach { dest.writeParcelable(it,flags)}

        dest.writeDouble(availableSum)
        dest.writeDouble(subsidy_order_sum)
        // The Boolean is stored as 1 or 0 and restored as any non-zero value.
        dest.writeInt(if (subsidyOrderForCertainComplexes) 1 else 0)
        dest.writeDouble(subsidyOrderRemainingSum)
    }

    class Creator : Parcelable.Creator<Cart> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Cart {
            val individualSubsidyCount = parcel.readInt()
            // readParcelable is typed nullable, so the list is built nullable and then cast
            // unchecked to List<ComplexDTO>.
            val individualSubsidyListComplexes = ArrayList<ComplexDTO?>(individualSubsidyCount)
            for (i in 0 until individualSubsidyCount) {
                individualSubsidyListComplexes.add(parcel.readParcelable<ComplexDTO>(Cart::class.java.classLoader))
            }

            val klassSubsidyCount = parcel.readInt()
            val klassSubsidyListComplexes = ArrayList<ComplexDTO?>(klassSubsidyCount)
            for (i in 0 until klassSubsidyCount) {
                klassSubsidyListComplexes.add(parcel.readParcelable<ComplexDTO>(Cart::class.java.classLoader))
            }

            // Kotlin evaluates named arguments in the order they are written, which keeps these
            // reads in the same sequence as writeToParcel.
            return Cart(
                individualSubsidyListComplexes = individualSubsidyListComplexes as List<ComplexDTO>
                , klassSubsidyListComplexes = klassSubsidyListComplexes as List<ComplexDTO>
                , availableSum = parcel.readDouble()
                , subsidy_order_sum = parcel.readDouble()
                , subsidyOrderForCertainComplexes = parcel.readInt() != 0
                , subsidyOrderRemainingSum = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Cart?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cart> = Creator()
    }
}
