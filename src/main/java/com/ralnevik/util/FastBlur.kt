package com.ralnevik.util

import android.graphics.Bitmap

object FastBlur {
    /**
     * Stack blur: each channel is weighted radius + 1 - |d| over -radius..radius, rows then
     * columns, edges clamped. Blurs sentBitmap itself when canReuseInBitmap (it must be mutable),
     * else a copy.
     */
    fun doBlur(sentBitmap: Bitmap, radius: Int, canReuseInBitmap: Boolean): Bitmap {
        val bitmap = if (canReuseInBitmap) sentBitmap else sentBitmap.copy(sentBitmap.config ?: Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)
        val line = IntArray(Math.max(w, h))
        for (y in 0 until h) blurLine(pix, y * w, 1, w, radius, line)
        for (x in 0 until w) blurLine(pix, x, w, h, radius, line)
        bitmap.setPixels(pix, 0, w, 0, 0, w, h)
        return bitmap
    }

    private fun blurLine(pix: IntArray, start: Int, stride: Int, n: Int, r: Int, line: IntArray) {
        for (k in 0 until n) line[k] = pix[start + k * stride]
        val div = (r + 1) * (r + 1)
        for (shift in 0..24 step 8) {
            fun p(k: Int) = (line[if (k < 0) 0 else if (k >= n) n - 1 else k] ushr shift) and 0xff
            // sum is the weighted window; sumIn holds the r + 1 pixels ahead, sumOut the r + 1
            // behind (centre included); moving one step adds sumIn and drops sumOut.
            var sum = 0
            var sumIn = 0
            var sumOut = 0
            for (i in -r..r) sum += (r + 1 - Math.abs(i)) * p(i)
            for (i in 1..r + 1) sumIn += p(i)
            for (i in -r..0) sumOut += p(i)
            for (x in 0 until n) {
                val idx = start + x * stride
                pix[idx] = (pix[idx] and (0xff shl shift).inv()) or ((sum / div) shl shift)
                sum += sumIn - sumOut
                sumIn += p(x + r + 2) - p(x + 1)
                sumOut += p(x + 1) - p(x - r)
            }
        }
    }
}
