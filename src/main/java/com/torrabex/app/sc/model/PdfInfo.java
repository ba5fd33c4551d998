/*
 * Plain holder for one PDF's id, name, paths and download progress, matching the columns
 * PdfDbHelper creates.
 */
package com.torrabex.app.sc.model;

public class PdfInfo {

    public String pdfId;
    public String pdfName;
    public int currDownloadLength;
    public int totalLength;
    public String iconPath;
    public String pdfPath;
    public int downloadState;


}
