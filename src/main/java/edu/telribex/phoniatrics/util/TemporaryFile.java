package edu.telribex.phoniatrics.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores temporary files under [TMP]\ApplicationName
 * Each sub directory gets its appropriate tmp dir 
 * @path /tmp/ApplicationName/subdir/
 * and can be deleted with the subdir.
 * The last step is deleting the whole dir within /ApplicationName/ in /tmp/.
 */
public class TemporaryFile {

    /**
     * Private: path to temporary files
     */
    private static String tempPath = null;

    /**
     * Just set the name of your application
     * @param String name 
     * @see TemporaryFile
     * With this name tempPath is created.
     */
    public static void setApplicationName(String name){
        tempPath = System.getProperty("java.io.tmpdir") + File.separator +name+ File.separator;
    }

    /**
     * Returns a new tmp file at /tmp/ApplicationName/
     * @param String subdir 
     * @param String filename
     * @return temporary path
     */
    public static File create(String subdir, String filename){
        
        if(tempPath == null)
            try {
                throw new Exception("Please set the application name first");
            } catch (Exception ex) {
                Logger.getLogger(TemporaryFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        
        File tempDir = new File(getTempSubDir(subdir));
        tempDir.mkdirs();
       
        File temp = new File(tempDir, filename);
        temp.deleteOnExit();
        return temp;
    }

    /**
     * Creates a new uniquely named tmp file in the given sub directory
     * @param subdir
     * @param prefix
     * @param suffix
     * @return the temporary file, or null if it could not be created
     */
    public static File create(String subdir, String prefix, String suffix) {

        if( tempPath==null )
            throw new NullPointerException( "Please set the application name first" );

        File tmp = null;
        try {

            File tmpdir = new File(getTempSubDir(subdir));
            tmpdir.mkdirs();

            tmp = File.createTempFile( prefix, suffix, tmpdir );

            tmp.deleteOnExit( );

        } catch( IOException ex ) {
            Logger.getLogger( TemporaryFile.class.getName() ).log( Level.SEVERE, null, ex );
        }
        return tmp;
    }

    /**
     * Public: for getting path to the root of the applications tmp dir 
     * @return tempPath; throws a NullPointerException if not initialized
     */
    public static String getTempRootDir() {
        if(tempPath==null)
            throw new NullPointerException( "Please set the application name first" );
        return tempPath;
    }

    public static String getTempSubDir(String subdir) {
        if(tempPath==null)
            throw new NullPointerException( "Please set the application name first" );
        return tempPath + File.separator + subdir + File.separator;
    }

    public static void deleteAll(){
        deleteDirectory(new File(tempPath));
    }

    /**
     * Private: Deletes content of a directory recursivly.
     * @param path
     * @return true, false if directory could not be deleted
     */
    private static boolean deleteDirectory(File path) {

        if( path.exists() ) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
        return( path.delete() );
    }
    
}
