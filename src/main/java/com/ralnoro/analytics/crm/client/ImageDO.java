package com.ralnoro.analytics.crm.client;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.Arrays;
import java.util.List;

/**
 * Composite image This class provides the ability to track an image as either a
 * URL, or an attached image. Both are supported for images.
 */
public class ImageDO extends BaseDO
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the constructors. The setters are deprecated.
	 */
	private String _imageType;	// Either URL or ATTACHMENT
	private Long _attachmentId;
	private String _url;
	private String _label;               // label of the image

	private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {
			"imageType",
			"attachmentId",
			"url",
			"label"	});

	@Override
	public List<String> getFieldsInConciseDO() {
		// The list from the base class must be modifiable. The static list here is fixed-size, so
		// it is appended to the base list and never the other way round.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}


	/**
	 * Default constructor
	 *
	 * @deprecated
	 */
	@Deprecated
	public ImageDO() {
	}

	/**
	 * Constructor when the image is a URL.
	 *
	 * @param url
	 */
	public ImageDO(String url) {
		_imageType = "URL";
		_url = url;
		_attachmentId = null;
	}

	/**
	 * Constructor when the image is an attachment
	 *
	 * @param attachmentId
	 */
	public ImageDO(Long attachmentId) {
		_imageType = "ATTACHMENT";
		_url = null;
		_attachmentId = attachmentId;
	}

	/** A URL image with its label. */
	public ImageDO(String url, String label) {
		this(url);
		_label = label;
	}

	/** An attached image with its label. */
	public ImageDO(Long attachmentId, String label) {
		this(attachmentId);
		_label = label;
	}

	/**
	 * Set the label associated with this image
	 *
	 * @param label
	 */
	public void setLabel(String label) {
		_label = label;
	}

	/**
	 * Return a caption for this image
	 *
	 * @return the image caption
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Get URL for this image.
	 * @return image's url.
	 */
	public String getUrl() {
		return _url;
	}

	/**
	 * @deprecated
	 * @param url
	 */
	@Deprecated
	public void setUrl(String url) {
		_url = url;
	}

	/**
	 * Get attachment id of this image.
	 * @return the attachment id.
	 */
	public Long getAttachmentId() {
		return _attachmentId;
	}

	/**
	 * Set attachment id of this image.
	 * @param attachId
	 */
	@Deprecated
	public void setAttachmentId(Long attachId) {
		_attachmentId = attachId;
	}

	/**
	 * Get this image's type, either URL or ATTACHMENT.
	 * @return the image type.
	 */
	public String getImageType() {
		return _imageType;
	}

	/**
	 * Set image type of this image
	 * @param imageType
	 */
	@Deprecated
	public void setImageType(String imageType) {
		_imageType = imageType;
	}

	/**
	 * Get a string representing this image. Convenient for debugging.
	 */
	@Override
	public String toString() {
		String rval = null;
		// Returns null when the type is neither URL nor ATTACHMENT. For ATTACHMENT, the attachment
		// id must be non-null.
		if ("URL".equals(getImageType())) {
			rval = getUrl();
		}
		else if ("ATTACHMENT".equals(getImageType())){
			rval = getAttachmentId().toString();
		}
		return rval;
	}

	/**
	 * Overload equals() operator.
	 * @param o object to compare with
	 * @return true if equal, false otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ImageDO) {
			ImageDO otherImage = (ImageDO)o;

			if (this.getImageType() != null) {
				if(!this.getImageType().equals(otherImage.getImageType())) {
					return false;
				}
				else if ("URL".equals(getImageType())) {
					// For URL images, this URL must be non-null. A null URL on the other image
					// gives false.
					if (!this.getUrl().equals(otherImage.getUrl()))	{
						return false;
					}
				}
				else if ("ATTACHMENT".equals(getImageType())) {
					// Compared with longValue() because == on two Long objects compares
					// references. For example, two separate Long values of 1000 would not be equal
					// under ==.
					if (this.getAttachmentId().longValue() != otherImage.getAttachmentId().longValue() ) {
						return false;
					}
				}
			}
			else { // This image's image type is null
				if (otherImage.getImageType() != null) {
					return false;
				}
			}

			// Labels are compared null-safely. Two null labels match.
			if (this.getLabel() != null) {
				if(!this.getLabel().equals(otherImage.getLabel())) {
					return false;
				}
			}
			else {
				if (otherImage.getLabel() != null) {
					return false;
				}
			}

		}
		else {
			return false;
		}

		// All is fine
		return true;
	}

	/**
	 * Helper method to convert an ImageDO to an ImageVO
	 */
	public ImageVO toVO() {
		ImageVO imageVO = new ImageVO();
		imageVO.type = getImageType();
		if ("URL".equals(getImageType())) {
			imageVO.source = getUrl();
		}
		else if ("ATTACHMENT".equals(getImageType())) {
			// The source is a Long for attachments and a String for URLs.
			imageVO.source = getAttachmentId();
		}
		else {
			imageVO.source = null;
		}
		imageVO.label = getLabel();
		return imageVO;
	}

	/**
	 * Helper method to convert an ImageVO to an ImageDO
	 */
	static public ImageDO toImageDO(ImageVO imageVO) throws CIException {
		ImageDO resultDO = null;
		if (imageVO == null) {
			return null;
		}

		// A URL source that is not a String throws ClassCastException, which is not wrapped.
		if ("URL".equals(imageVO.type)) {
			resultDO = new ImageDO( (String) imageVO.source );
		}
		else if ("ATTACHMENT".equals(imageVO.type))	{
			if ( imageVO.source instanceof Number )	{
				resultDO = new ImageDO( ((Number) imageVO.source).longValue() );
			}
			else {
				// A non-numeric source fails the cast, and a null source fails at longValue().
				// Both are rethrown as CIException.
				try {
					resultDO = new ImageDO( ((Number) imageVO.source).longValue() );
				}
				catch (Throwable e) {
					throw new CIException( e );
				}
			}
		}
		// If the type is unknown, the result is null and the label is dropped.
		if (resultDO != null) {
			resultDO.setLabel(imageVO.label);
		}
		return resultDO;
	}
}
