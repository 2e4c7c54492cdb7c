/*
 * Starts the application and keeps the licence state in static fields that LicenceDialog also
 * writes. main calls startApplication(true), which loads settings and the locale, reads the
 * licence file and checks it, then opens the main window or shows the licence dialog. A validate
 * in the dialog stores the values, and writeLicenseFile saves them and calls
 * startApplication(false), which repeats the same check and shows an error if it fails.
 */
package edu.telribex.phoniatrics.speechtrainer;

import edu.telribex.phoniatrics.speechtrainer.gui.MainWindow;
import edu.telribex.phoniatrics.speechtrainer.licencegenerator.LicenceGenerator;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Central class for the Speechtrainer; holds the licence state and starts the application.
 */
public class Speechtrainer {

	/**
	 * Assigned on the Swing event thread only once a licence has been accepted; null until then.
	 */
	public static MainWindow MAINWINDOW;
	
	/**
	 * Licence Accepted?
	 */
	public static boolean licenceAccpeted = false;
	/**
	 * Licence Canceled?
	 */
	public static boolean canceled = false;
	/**
	 * Number of Licence
	 */
	public static long licenceNumber = 0;
	/**
	 * Licencee
	 */
	public static String LICENCEE = "";
	
	/**
	 * Licence Dialog
	 */
	public static LicenceDialog ldiag = new LicenceDialog();

	


	/**
	 * Validates the licence
	 * 
	 * @return Is license valid?
	 */
	private static boolean validateLicense() {
		// A licence is valid only if the number generated from the stored name equals the stored
		// number.
		return LicenceGenerator.createLicenceNumber(LICENCEE) == licenceNumber;
	}

	/**
	 * Gets the filepath of the licencefile
	 * 
	 * @return licencefile path
	 */
	public static String getLicenseFilePath() {
		// APPDATA is used when it is set, for example on Windows; otherwise the user's home
		// directory is used.
		String appdata = System.getenv("APPDATA");
		
		if (appdata == null) {
			appdata = System.getProperty("user.home");
		}

		String sep = File.separator;
		// The path ends with a separator so callers can append the file name, e.g.
		// /home/u/.Speechtrainer/license.
		return appdata + sep + ".Speechtrainer" + sep;
	}

	public static void checkForValidLicense() {
		String path = getLicenseFilePath();
		File f = new File(path+"license");
		boolean hasFile = f.exists();
		if (hasFile) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(f));
				LICENCEE = in.readLine();
				// The file holds the name on the first line and the decimal number on the second,
				// in the same order that writeLicenseFile writes them.
				licenceNumber = Long.parseLong(in.readLine());
				
				in.close();
				
				// Reached only when both lines were read; on any caught exception licenceAccpeted
				// keeps its previous value.
				licenceAccpeted = validateLicense();
				
			} catch (NumberFormatException ex) {
				Logger.getLogger(Speechtrainer.class.getName()).log(
						Level.SEVERE, null, ex);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(Speechtrainer.class.getName()).log(
						Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(Speechtrainer.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
	}

	public static void writeLicenseFile() {
		
		String path = getLicenseFilePath();
		
		File fi = new File(path);
		// Creates .Speechtrainer and any missing parent folders so the FileWriter below can create
		// the file.
		fi.mkdirs();
		
		File f = new File(path+"license");
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(f));
			out.write(LICENCEE);
			out.newLine();
			out.write(String.valueOf(licenceNumber));
			out.newLine();
			out.close();
				
		} catch (IOException ex) {
			Logger.getLogger(Speechtrainer.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		
		// Runs even if writing failed, and then checks whatever licence file is on disk.
		startApplication(false);
	}
	
	
	private static void startApplication(boolean firsttime) {
		// Runs on every call, including the call that follows a validate click.
		Settings.init(Speechtrainer.class);
		checkForValidLicense();
		
		String locale = Settings.getString("LOCALE");
		// A first run has no LOCALE entry, so English is stored and used; later runs read it back.
		if (!locale.equals("KEY_NOT_FOUND")) {
			Locale.setDefault(new Locale(locale));
		} else {
			Settings.put("LOCALE", Locale.ENGLISH.toString());
			Locale.setDefault(Locale.ENGLISH);
		}
		
		
		
		if (licenceAccpeted) {		
			// The main window is built on the Swing event thread, and the licensee name is passed
			// to it.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
							
					MAINWINDOW = new MainWindow(LICENCEE);
					MAINWINDOW.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					MAINWINDOW.setVisible(true);
				}
			});
			
			ldiag.dispose();
			
		} else if (!canceled && !ldiag.isVisible()) {
			// The dialog is shown unless the user cancelled or it is already on screen, so a
			// failed validate leaves the same dialog open.
			ldiag.setVisible(true);
		}
		
		// The error is shown only after a validate attempt; at first launch a missing or invalid
		// licence just opens the dialog without this message.
		if (!licenceAccpeted && !firsttime) {
			JOptionPane.showMessageDialog(ldiag,
					ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("YOUR LICENSE INFORMATION IS NOT VALID!"),
	                ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ERROR"),
	                JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Main functions creates a MainWindow using a single thread execution model
	 * license is verfied beforehand
	 * 
	 * @param args
	 *            Arguments unused
	 */
	public static void main(String[] args) {
		
		// Enable AntiAliasing text
		System.setProperty("swing.aatext", "true");
	
		// true marks the first start, so no error message is shown at this point.
		startApplication(true);
		
	}
}
