package ru.calmezo.sections.extra_menu

import ru.calmezo.core_kt.BaseViewModel

/**
 * The "more" menu keeps no state of its own; it only navigates back.
 */
class ExtraMenuViewModel : BaseViewModel()
