/*
 * Stand-in for the device simulator that calls the UART natives: it does the simulator's part
 * for one port and no more. Usage: SimulatorHost <properties file> <port id | port name> <text>
 */
package ej.ecom.connection.comm.sim;

import ej.ecom.connection.comm.CommConnectionNatives;
import ej.ecom.connection.comm.CommInputStreamNatives;
import ej.ecom.connection.comm.CommOutputStreamNatives;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimulatorHost {

    public static void main(String[] args) throws IOException, InterruptedException {
        InputStream in = new FileInputStream(args[0]);
        try {
            System.getProperties().load(in);
        } finally {
            in.close();
        }
        CommConnectionNatives.init();

        int port = args[1].matches("\\d+")
                ? check("openWithId", CommConnectionNatives.openWithId(Integer.parseInt(args[1])))
                : check("openWithName", CommConnectionNatives.openWithName(args[1].getBytes()));
        check("configure", CommConnectionNatives.configure(port, 9600, CommConnectionNatives.DATABITS_8,
                CommConnectionNatives.STOPBITS_1, CommConnectionNatives.PARITY_NO));
        check("openUsartInput", CommInputStreamNatives.openUsartInput(port));
        check("openUsartOutput", CommOutputStreamNatives.openUsartOutput(port));

        byte[] text = args[2].getBytes();
        for (int i = 0; i < text.length; i++) {
            check("writeData", CommOutputStreamNatives.writeData(port, text[i]));
        }
        check("flush", CommOutputStreamNatives.flush(port));

        long deadline = System.currentTimeMillis() + 1000;
        while (check("available", CommInputStreamNatives.available(port)) == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        while (check("available", CommInputStreamNatives.available(port)) > 0) {
            read.write(check("readData", CommInputStreamNatives.readData(port)));
        }
        System.out.println(read.toString());

        CommInputStreamNatives.closeUsartInput(port);
        CommOutputStreamNatives.closeUsartOutput(port);
        CommConnectionNatives.closeNative(port);
    }

    /**
     * Gives back a native's result; a negative one is printed with the step's name and ends the run.
     */
    private static int check(String step, int code) {
        if (code < 0) {
            System.out.println(step + " failed: " + code);
            System.exit(1);
        }
        return code;
    }
}
