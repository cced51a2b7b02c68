/*
 * Records microphone audio to an AAC/MPEG-4 file in the cache directory. While recording, it
 * samples the recorder's peak amplitude every 100 ms on the main looper into a byte waveform.
 * startRecord first stops any previous session, and stopRecord returns the path, whole seconds and
 * waveform. cancelRecord stops recording and deletes the file. The sampler stops rescheduling
 * itself once mediaRecorder is null.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.logs.VoiceMsgLog
import java.io.File

/**
 * 语音录制辅助类
 */
class AudioRecorder(private val context: Context) {
    private var mediaRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime: Long = 0
    
    // 用于记录录音过程中的音量数据
    // 这里的频率是 100ms
    private val amplitudes = ArrayList<Byte>()
    private val handler = Handler(Looper.getMainLooper())
    private val sampleIntervalMs = 100L // 采样间隔 (ms)

    // 采样 Runnable
    private val sampleRunnable = object : Runnable {
        override fun run() {
            // This null check ends the sampling loop, because once the recorder is released the
            // runnable does not post itself again.
            if (mediaRecorder != null) {
                val amp = try {
                    // MediaRecorder.maxAmplitude 返回 0 - 32767 之间的整型，表示录音振幅绝对值的最大值
                    // 无录音时返回 0，这里进行简单的采样归一化
                    val maxAmp = mediaRecorder?.maxAmplitude ?: 0
                    // 归一化到 0-120 左右的范围以便显示
                    (maxAmp / 100).coerceIn(0, 120)
                } catch (e: Exception) {
                    0
                }
                amplitudes.add(amp.toByte())
                handler.postDelayed(this, sampleIntervalMs)
            }
        }
    }
    
    fun startRecord(callback: (Boolean) -> Unit) {
        try {
            // Any running session is stopped and its result discarded before the new file is
            // created.
            stopRecord() // 先确保停止之前的录音
            
            // 在应用缓存目录创建录音文件
            val dir = context.cacheDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name changes with each millisecond and has no extension.
            audioFile = File(dir, "voice_${System.currentTimeMillis()}")
            
            @Suppress("DEPRECATION")
            mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                MediaRecorder()
            }.apply {
                // Held at once, so a failing prepare or start still releases it below.
                mediaRecorder = this
                setAudioSource(MediaRecorder.AudioSource.MIC)
                // 关键：设置输出格式为 MPEG_4
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                // 关键：设置编码器为 AAC
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 关键：采样率 44100
                setAudioSamplingRate(44100)
                // 关键：码率 128000
                setAudioEncodingBitRate(128000)
                setOutputFile(audioFile?.absolutePath)
                prepare()
                start()
            }
            // The amplitudes are cleared only after start succeeds and before the first sample is
            // posted, so the waveform covers just this recording.
            startTime = System.currentTimeMillis()
            amplitudes.clear()
            
            // 开始采样
            handler.post(sampleRunnable)
            
            VoiceMsgLog.d("record start path=${audioFile?.absolutePath}")
            callback(true)
        } catch (e: Exception) {
            e.printStackTrace()
            VoiceMsgLog.e("record start fail", e)
            L.e("AudioRecorder", "startRecord failed: ${e.message}")
            mediaRecorder?.release()
            mediaRecorder = null
            callback(false)
        }
    }
    
    fun stopRecord(): Triple<String, Long, ByteArray>? {
        return try {
            handler.removeCallbacks(sampleRunnable)
            
            mediaRecorder?.stop()
            mediaRecorder?.release()
            mediaRecorder = null
            
            val endTime = System.currentTimeMillis()
            // Integer division truncates, so 2900 ms gives 2 seconds and anything under one second
            // gives 0.
            val duration = (endTime - startTime) / 1000
            
            var result: Triple<String, Long, ByteArray>? = null
            // Returns null when there is no file. The amplitudes are not cleared here, so they
            // remain until the next start or cancel.
            if (audioFile != null && audioFile!!.exists()) {
                val path = audioFile!!.absolutePath
                
                // 将 amplitudes 列表转换为 ByteArray
                val waveformByteArray = amplitudes.toByteArray()

                VoiceMsgLog.w("record stop ok path=$path durationS=$duration sizeBytes=${audioFile!!.length()} waveLen=${waveformByteArray.size}")
                result = Triple(path, duration, waveformByteArray)
            } else {
                VoiceMsgLog.w("record stop: file missing or null")
            }
            
            result
        } catch (e: Exception) {
            e.printStackTrace()
            VoiceMsgLog.e("record stop exception", e)
            // On failure the recorder is released and null is returned instead of a partial
            // result.
            release()
            null
        }
    }
    
    fun cancelRecord() {
        try {
            handler.removeCallbacks(sampleRunnable)
            // If stop throws, finally still releases the recorder and deletes the file.
            mediaRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            release()
            amplitudes.clear()
            if (audioFile != null && audioFile!!.exists()) {
                VoiceMsgLog.d("record cancel delete file=${audioFile!!.absolutePath}")
                audioFile!!.delete()
            }
        }
    }
    
    // 获取当前的最大振幅，用于UI波动显示
    fun getMaxAmplitude(): Int {
        return try {
            // maxAmplitude reports the peak since its previous read, so polling here while the
            // sampler runs splits the peaks between the two readers.
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: Exception) {
            0
        }
    }

    private fun release() {
        try {
            // Exceptions from release are ignored so that the reference is always cleared
            // afterwards.
            mediaRecorder?.release()
        } catch (e: Exception) {
            // ignore
        }
        mediaRecorder = null
    }
}
