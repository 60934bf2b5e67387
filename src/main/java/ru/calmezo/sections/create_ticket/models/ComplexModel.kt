/*
 * Declares an empty model class with no properties or behaviour.
 */
package ru.calmezo.sections.create_ticket.models

class ComplexModel
