/*
 * Saves recorded tracks as files in a "tracks" folder under the app's files directory and reads
 * them back. LoadTracksList scans that folder and keeps only the files whose first line holds the
 * track tag, giving each one's name, duration and path. ChangeTrackName and LoadTrack take such a
 * file and parse its record list with the shared ReadTime helper. SaveTrackToFile always writes
 * the two-char time form and picks a name that no saved track uses. ChangeTrackName writes records
 * back in whichever time form the file already had.
 */
package org.albetia.Utills;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.albetia.R;

/**
 * Reads and writes track files in the app's private "tracks" directory. Each file is a tag line, a
 * name line and a duration line, then a count and id/time pairs, ended by -1. The count and each id
 * are one char; each time is two chars of 15 bits, high first (one char in files whose tag line
 * lacks TWO_CHAR_TIMES).
 */
public class TracksTools {

	private final Context m_Context;
	
	/**
	 * Filled only by LoadTrack; a file whose tag does not match leaves these at their previous
	 * values.
	 */
	public Vector<RecordItem> 	g_loadedTrackData;
	public String 				g_loadedTrackName;
	public String 				g_loadedTrackDuration;
	
	public TracksTools(Context context)
	{
		m_Context = context;
	}

	private static final String TRACK_TAG = "netigenPianoTrack_v1.07";
	/** Ends the tag line of files that store each time in two chars. */
	private static final String TWO_CHAR_TIMES = " t2";
	
	/**
	 * In two-char mode the first char holds bits 15 and up and the second holds the low 15 bits.
	 * For example, 40000 is stored as the chars 1 and 7232 and read back as (1 << 15) | 7232.
	 */
	private static int ReadTime(BufferedReader in, boolean bTwoChars) throws IOException
	{
		return bTwoChars ? (in.read() << 15) | in.read() : in.read();
	}
	
	private static void WriteTime(BufferedWriter out, long time, boolean bTwoChars) throws IOException
	{
		if (bTwoChars)
			out.write((int) (time >> 15));
		// The 0x7FFF mask keeps the low char clear of the bits already written in the high char.
		// In one-char mode only the low 16 bits survive, so times above 65535 wrap.
		out.write((int) time & (bTwoChars ? 0x7FFF : 0xFFFF));
	}
	
	 public Vector<LoadTrackItem> LoadTracksList() 
	 {
	        // mkdirs lets the listing run before any track has been saved; null is returned only
	        // if the path is still not a directory or cannot be listed.
	        File dir = new File(m_Context.getFilesDir(), "/tracks");
	        dir.mkdirs();
	        
	        if (dir.isDirectory())
	        {
	            String[] children = dir.list();
	            if (children != null)
	            {
	            	Vector<LoadTrackItem> vct = new Vector<LoadTrackItem>();
	            	
	            	for (String childName : children)
	            	{
	            		File fLoad = null;
	            		try
	            		{
	            			fLoad = new File(dir, childName);  
	
	            			BufferedReader in = new BufferedReader(new FileReader(fLoad));
	            			
	            			// Only the first line decides whether a file is a track, so other
	            			// files in the folder are skipped without further reading. A file that
	            			// fails to open or read is logged and left out, and the scan goes on.
	            			String sBuffer = in.readLine();
	            			if (sBuffer != null)
	            			{
	            				if (sBuffer.contains(TRACK_TAG))
	            				{	
	            					LoadTrackItem lt = new LoadTrackItem();
	            					lt.name = in.readLine();
	            					lt.duration = in.readLine();
	            					lt.path = fLoad.getAbsolutePath();
	            					
	            					vct.add(lt);
	            				}
	            			}
	            			
	            			in.close();
	            		}
	            		catch (Exception ex)
	            		{
	            			ex.printStackTrace();
	            		}
	            	}
	            	
	            	return vct;
	            }
	        }
	        
	        return null;
	 }	
	 
	 public void ChangeTrackName(LoadTrackItem lt)
	 {
		String sTag = null;
		String sDuration = null;
		boolean bTwoCharTimes = false;
		
		Vector<RecordItem> vectRecords = new Vector<RecordItem>();
		
		try 
		{
			// The whole file is read and closed before it is reopened for writing below, because
			// FileWriter empties a file when it opens it.
			BufferedReader in = new BufferedReader(new FileReader(lt.path));
			
			sTag = in.readLine();
			if (sTag.contains(TRACK_TAG))
			{
				in.readLine(); // old track name, replaced below
				sDuration = in.readLine();
				// Remembered so the records are written back in the same time form, which keeps
				// the tag line and the data in step.
				bTwoCharTimes = sTag.endsWith(TWO_CHAR_TIMES);

				int nSoundsCount = in.read();

				for (int i = 0; i < nSoundsCount; i++)
				{
					int id = in.read();
					int time = ReadTime(in, bTwoCharTimes);
					
					vectRecords.add(new RecordItem(id, time));
				}
			}
			
			in.close();
			
		} catch (IOException e) {e.printStackTrace();} 
		
		String sBuffer = sTag + "\n" + lt.name + "\n";
		if (sTag != null)
		{
			if (sTag.contains(TRACK_TAG))
			{
				sBuffer += sDuration + "\n";
			}
		}
		
		try
		{				
			BufferedWriter out = new BufferedWriter(new FileWriter(lt.path));
			
			out.write(sBuffer);
			
			// write(int) stores one char, so counts and ids are stored modulo 65536. Times are
			// written back in the form they were read.
			out.write(vectRecords.size());
			
			for (int i = 0; i < vectRecords.size(); i++)
			{
				out.write(vectRecords.elementAt(i).id);
				WriteTime(out, vectRecords.elementAt(i).time, bTwoCharTimes);
			}
			
			// write keeps only the low 16 bits of -1, so char 0xFFFF marks the end of the records;
			// the readers here stop by count and never read it.
			out.write(-1);
					
			out.close();	
			
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	 }	
	
	public boolean SaveTrackToFile(String trackname, String duration, Vector<RecordItem> dData) 
	{
		String timestamp = String.valueOf(System.currentTimeMillis());
		
		try 
		{
			File tracksDir = new File(m_Context.getFilesDir(), "/tracks");
			tracksDir.mkdirs();
			if (tracksDir.isDirectory())
			{	
				File[] children   = tracksDir.listFiles(); 
				// Indexed by position in the folder listing, so entries for untagged files stay
				// null and never equal a name.
				String[] listTracksNames = new String[children.length];
				
				int count = 0;
				
				for (File file : children) 
		        {
					try
					{
						BufferedReader in = new BufferedReader(new FileReader(file));
						
						String sBuffer = in.readLine();
						if (sBuffer != null && sBuffer.contains(TRACK_TAG))
						{
							sBuffer = in.readLine();
						
							listTracksNames[count] = sBuffer;		        		
		        		}
						
						in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A read failure on any existing file aborts the whole save, and no file
						// is written.
						return false;
					} 

		        	count++;
		        }
				
				String newtrackname = trackname;
				
				int suffix = 1;
				
				boolean bResExist;
				
				// Append " (n)" until the name is unique among saved tracks
				do
				{
					bResExist = false;

					// With saved names "Song" and "Song (1)", one pass turns "Song" into "Song
					// (1)" and then into "Song (2)". A further pass finds no match and ends the
					// loop. Repeating the pass is needed because a renamed candidate may match an
					// entry that was already checked.
					for (String s : listTracksNames)
					{
						if (newtrackname.equals(s))
						{
							bResExist = true;
							newtrackname = trackname + " (" + suffix + ")";
							suffix++;
						}
					}
				}
				while (bResExist);
				
				String sBuffer = TRACK_TAG + TWO_CHAR_TIMES + "\n" + newtrackname + "\n" + duration + "\n";
				
				try
				{	
					// The file name is the current time in milliseconds, so the display name lives
					// only in the second line, and renaming never moves the file.
					BufferedWriter out = new BufferedWriter(new FileWriter(new File(m_Context.getFilesDir() + "/tracks", timestamp + ".snd")));
					
					out.write(sBuffer);
					
					// Record count and ids as single chars, each time as two chars of 15 bits
					out.write(dData.size());
					
					for (int i = 0; i < dData.size(); i++)
					{
						out.write(dData.elementAt(i).id);
						WriteTime(out, dData.elementAt(i).time, true);
					}
			
					out.write(-1);
					
					out.close();	
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					return false;
				}
			}
			else
			{
				throw new IOException(m_Context.getString(R.string.msg_directoryerror));
			}
		} 
		catch (IOException e1) 
		{
		    e1.printStackTrace();
		    return false;
		}
		
		return true;
	}
	
	 public boolean LoadTrack() 
	 {
		 boolean bRes = true;
		 
		 try
		 {
			 // Reads the static field LoadTrack.fTrack, which must be set before this call.
			 // Returns false only on an I/O error; a file with a foreign tag leaves the loaded
			 // fields untouched and still returns true.
			 BufferedReader in = new BufferedReader(new FileReader(LoadTrack.fTrack));
			
			 String sTag = in.readLine();
			 if (sTag.contains(TRACK_TAG))
			 {
				 g_loadedTrackName = in.readLine();
				 g_loadedTrackDuration = in.readLine();
				 boolean bTwoCharTimes = sTag.endsWith(TWO_CHAR_TIMES);
				 int nSoundsCount = in.read();
				
				 g_loadedTrackData = new Vector<RecordItem>();
				
				 for (int i = 0; i < nSoundsCount; i++)
				 {
					 int id = in.read();
					 int time = ReadTime(in, bTwoCharTimes);
					
					 g_loadedTrackData.add(new RecordItem(id, time));
				 }	
			 }
							
			 in.close();
		 }
		 catch (IOException e)
		 {
			 e.printStackTrace();
			 bRes = false;
		 }
		
		 return bRes;
	 }	
}
