/*
 * Holds two Int identifiers and two Double sums as an immutable data class.
 */
package ru.calmezo.sections.create_ticket.models

data class ReserveModel(
    val id: Int,
    val customer_id: Int,
    val sale_sum: Double,
    val subsidy_sum: Double
)
