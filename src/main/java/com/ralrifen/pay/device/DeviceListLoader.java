/*
 * Reads one named section of lines from the devices.bin asset, found through the app class loader.
 * A section is the plain lines after a header line equal to the section name, up to the next line
 * that starts with "FLAG". One loader per process is created lazily and keeps the Context it was
 * first given.
 */
package com.ralrifen.pay.device;

import android.content.Context;

import com.ralrifen.pay.log.AppLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来读取 assets/devices.bin 中指定段落的设备信息
 */
public class DeviceListLoader
{

    /**
     * Context from the first getInstance call; it is used only to reach its class loader.
     */
    private Context context;
    private static DeviceListLoader instance;

    private DeviceListLoader(Context c)
    {
        this.context = c;
    }

    /**
     * Synchronized so that two first calls cannot build two loaders. Any context passed after the
     * first call is ignored.
     */
    public static synchronized DeviceListLoader getInstance(Context c)
    {
        if (instance == null)
        {
            instance = new DeviceListLoader(c);
        }
        return instance;
    }

    /**
     * Returns a raw List of String lines, and an unknown section gives an empty list. Example: for
     * the lines "FLAG_A", "x", "y", "FLAG_B" and the section "FLAG_A", the result is [x, y].
     */
    public List readSection(String sectionName)
    {
        List list = new ArrayList();
        InputStream inputStream = null;
        if (this.context == null)
        {
            AppLogger.error("context is null", "");
            AppLogger.error("context is null", "");
            AppLogger.error("context is null", "");
        }
        ClassLoader loader = this.context.getClassLoader();
        inputStream = loader.getResourceAsStream("assets/devices.bin");
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        boolean inSection = false;
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Header lines are never added to the list. A repeated header only keeps the
                // section open.
                if (line.equals(sectionName))
                {
                    inSection = true;
                }
                else
                {
                    // 下一个 FLAG 行表示当前段落结束
                    if (inSection && !line.equals(sectionName) && line.startsWith("FLAG"))
                    {
                        // Reading stops at the first following FLAG line, so a later header with
                        // the same name is never reached.
                        break;
                    }
                    if (inSection)
                    {
                        AppLogger.debug("读到当前行数据为,%s", line);
                        list.add(line);
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Read errors are printed, and the lines gathered so far are still returned.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Errors while closing are swallowed so they never replace the result.
                reader.close();
                inputStreamReader.close();
                inputStream.close();
            }
            catch (Exception e)
            {
            }
        }
        return list;
    }

}
