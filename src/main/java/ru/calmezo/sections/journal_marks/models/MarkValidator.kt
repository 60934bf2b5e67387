package ru.calmezo.sections.journal_marks.models

/**
 * Returns the cell text after a key press. Branch order matters, because the first matching case
 * wins.
 */
fun validateMark(
    currentText: String,
    key: MarkItem,
    finalMark: Boolean = false
): String {
    return when {
        // Action.BACK – возвращает все значения кроме последнего
        // /  –  получить без -/ и */
        // ,  –  получить без -,
        currentText.isNotEmpty() && key == MarkItem.BACK -> {
            // Drops the last symbol and any separator left dangling: "5,4" → "5," → "5".
            val newText = currentText.substring(0, currentText.length - 1)
            if (newText.endsWith(MarkItem.COMMA.value) || newText.endsWith(MarkItem.SLASH.value))
                newText.substring(0, newText.length - 1)
            else
                newText
        }
        // Итоговая оценка может состоять только из одного значения
        finalMark && currentText.isNotEmpty() -> {
            currentText
        }
        // Если введен Н, то более значения ввести нельзя (но можно удалить)
        currentText == MarkItem.H.value -> {
            currentText
        }
        // Если введено значение, кроме отсутствия, то не может быть отсутствия
        currentText.isNotEmpty() && key == MarkItem.H -> {
            currentText
        }
        // Если введено -/, то вводить о нельзя (но можно удалить)
        currentText.endsWith(MarkItem.SLASH.value) && key == MarkItem.O -> {
            currentText
        }
        // Если введено -о, то вводить -/ нельзя (но можно удалить)
        currentText.endsWith(MarkItem.O.value) && key == MarkItem.SLASH -> {
            currentText
        }
        // Если ничего не введено, то результат – введенное значение
        currentText.isEmpty() && key != MarkItem.SLASH && key != MarkItem.COMMA && key != MarkItem.BACK -> {
            key.value
        }
        // Если ничего не введено, то нельзя вводить -, -,
        currentText.isEmpty() && "/,".contains(key.value) -> {
            ""
        }
        // Если уже введено о или н, то отсутствие ввести нельзя – результат то, что уже введено
        (key == MarkItem.H && currentText.contains(MarkItem.O.value)) || (key == MarkItem.H && currentText.contains(MarkItem.H.value)) -> {
            currentText
        }
        // Удаление из пустой строки
        key == MarkItem.BACK -> {
            ""
        }
        // В остальных случаях происходит добавление введенных значений,
        // все значения, кроме -/ или -, -, всегда добавляются в конец – результат, то что уже введено + то, что пришло
        else -> {
            // Empty text never reaches here, since every key on empty text is handled above, so
            // last() cannot fail.
            var result: String
            when (currentText.last().toString()) {
                // After a separator, a second separator is ignored and digits are ignored once н
                // is present. Anything else is appended: "5/" + 4 → "5/4".
                MarkItem.COMMA.value, MarkItem.SLASH.value -> {
                    result = if ("/,".contains(key.value))
                        currentText
                    else if ("12345".contains(key.value) && currentText.contains(MarkItem.H.value))
                        currentText
                    else
                        currentText + key.value
                }
                else -> {
                    // Two values in a row get a comma between them: "5" + 4 → "5,4". A separator
                    // is appended as is: "5" → "5/".
                    result = if (!"/,".contains(key.value))
                        currentText + MarkItem.COMMA.value + key.value
                    else if ("12345".contains(key.value) && currentText.contains(MarkItem.H.value))
                        currentText
                    else
                        currentText + key.value
                }
            }
            result
        }
    }
}
