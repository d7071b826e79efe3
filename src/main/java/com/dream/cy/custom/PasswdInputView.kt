/*
 * A numeric EditText capped at six characters that draws its own cells instead of the text. It
 * keeps the first full entry so that the next one can confirm it.
 */
package com.dream.cy.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText

/**
 * Six-digit password box drawn as six cells with a dot per digit. When the sixth digit is typed
 * the entry goes to inputFinished; the next full entry is compared with it (onEqual/onDifference).
 */
class PasswdInputView(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    private var listener: onPasswordListener? = null
    private var firstPsd: String? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    interface onPasswordListener {
        fun inputFinished(inputPsd: String?)
        fun onDifference(oldPsd: String?, newPsd: String?)
        fun onEqual(psd: String?)
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        isCursorVisible = false
        linePaint.style = Paint.Style.STROKE
        linePaint.color = Color.LTGRAY
        dotPaint.color = Color.BLACK
    }

    fun setComparePassword(listener: onPasswordListener) {
        this.listener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Acts only when the text is exactly six characters long; shorter text does nothing, and
        // the length filter keeps it from going past six.
        if (text == null || text.length != LENGTH) return
        val psd = text.toString()
        // inputFinished fires for every full entry, the first and the second alike, before any
        // comparison is made.
        listener?.inputFinished(psd)
        val old = firstPsd
        if (old == null) {
            firstPsd = psd
        } else {
            if (old == psd) listener?.onEqual(psd) else listener?.onDifference(old, psd)
            // Cleared after each comparison, so the next full entry starts a new pair.
            firstPsd = null
        }
    }

    /**
     * Does not call super, so the typed digits are never drawn. Each cell gets a dot of radius
     * cell/8 once that many characters exist; for example, a width of 600 gives 100-pixel cells
     * and 12.5-pixel dots.
     */
    override fun onDraw(canvas: Canvas) {
        val cell = width / LENGTH.toFloat()
        for (i in 0 until LENGTH) {
            canvas.drawRect(i * cell, 0f, (i + 1) * cell, height.toFloat(), linePaint)
            if (i < length()) canvas.drawCircle(i * cell + cell / 2, height / 2f, cell / 8, dotPaint)
        }
    }

    companion object {
        private const val LENGTH = 6
    }
}
