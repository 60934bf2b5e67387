/*
 * Homework repository that adds no members to BaseRepositoryKt.
 */
package ru.calmezo.sections.home_works.models

import ru.calmezo.core_kt.BaseRepositoryKt

class HomeworkRepository : BaseRepositoryKt()
