package talnolor

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** A text of a screen, given as it is or made from the app's resources when it is shown. */
sealed interface DisplayText {
    fun resolve(context: Context): String
}

class PlainText(val text: String) : DisplayText {
    override fun resolve(context: Context): String = text
}

/** [date] in the [style] of the format locale. */
class DateText(val date: LocalDate, val style: FormatStyle) : DisplayText {
    override fun resolve(context: Context): String = DateTimeFormatter.ofLocalizedDate(style).format(date)
}

/** The string resource [format] with [argument] put in. */
class FormattedText(@StringRes val format: Int, val argument: DisplayText) : DisplayText {
    override fun resolve(context: Context): String = context.getString(format, argument.resolve(context))
}

/** [text] as the composition's context shows it. */
@Composable
fun resolveText(text: DisplayText): String = text.resolve(LocalContext.current)

object DescriptionResolver {
    fun resolveDescription(description: DisplayText, context: Context): CharSequence = description.resolve(context)
}
