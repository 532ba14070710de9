/*
 * Shows one line of centered bold text and shrinks its font until the text fits the available
 * width. Inside BoxWithConstraints it measures the text with ParagraphIntrinsics at the current
 * size. It then compares the unwrapped width with the box's maximum width in pixels and cuts the
 * size by 10% each pass. Text then draws with the final size, using the same style it was measured
 * with.
 */
package app.compose.autosize

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    inputValue: String,
    fontSize: TextUnit = 120.sp,
    lineHeight: TextUnit = TextUnit.Unspecified,
    inputValueChanged: (String) -> Unit
) {

    val color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.9f)
    val fontWeight = FontWeight.Bold

    BoxWithConstraints(modifier = modifier.fillMaxWidth())
    {
        // This local var shadows the parameter so the loop can change it. The lambda below
        // captures this var, so each call measures at the latest size.
        var fontSize = fontSize
        // It is marked @Composable because it reads LocalDensity and LocalContext, which need a
        // composition.
        val autoSizeTextMeasurer: @Composable () -> ParagraphIntrinsics = {
            ParagraphIntrinsics(
                text = inputValue,
                style = TextStyle(
                    color = color,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    textAlign = TextAlign.Center,
                    lineHeight = lineHeight,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                ),
                density = LocalDensity.current,
                fontFamilyResolver = createFontFamilyResolver(LocalContext.current)
            )
        }

        var paragraphIntrinsics = autoSizeTextMeasurer()

        val debugPadding = 0

        // maxWidth comes from the box's constraints and is in dp, so it is converted to pixels to
        // match maxIntrinsicWidth.
        val maxWidthPx = with(LocalDensity.current) {
            maxWidth.toPx()
        } - debugPadding

        // Shrink the font by 10% until the text fits into the available width
        while (paragraphIntrinsics.maxIntrinsicWidth > maxWidthPx) {
            // After n passes the size is fontSize times 0.9 to the power n, so the default 120sp
            // becomes 108sp, then 97.2sp. Empty text has zero width, so it keeps the full size.
            fontSize = fontSize * 0.9f
            paragraphIntrinsics = autoSizeTextMeasurer()
        }

        // This style must match the measured style, or the drawn width could differ. maxLines = 1
        // matches measuring the text unwrapped.
        Text(
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
                lineHeight = lineHeight,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            ),
            maxLines = 1,
            text = inputValue
        )

    }


}
